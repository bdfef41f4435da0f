package com.cymevel.vcobol.compiler.datamodel.formula;

/**
 * Two formulas joined by an operation. Built only through reduce, which computes at compile time
 * what it can.
 */
public class CompositeFormula extends Formula {

	private final Formula left;
	private final FormulaOperation operation;
	private final Formula right;

	private CompositeFormula(Formula left, FormulaOperation operation, Formula right) {
		this.left = left;
		this.operation = operation;
		this.right = right;
	}

	/**
	 * Two constants give a constant; adding 0, or multiplying by 1 or 0, is dropped; a constant
	 * added to a sum that ends in a constant is added to that constant, so (p + 4) + 6 gives
	 * (p + 10).
	 */
	public static Formula reduce(Formula left, FormulaOperation operation, Formula right) {
		Integer l = value(left);
		Integer r = value(right);
		if (l != null && r != null)
			return new ConstantIntegerFormula(apply(l, operation, r));
		switch (operation) {
		case ADD:
			if (l != null)
				return reduce(right, operation, left);
			if (r != null && r == 0)
				return left;
			if (r != null && left instanceof CompositeFormula) {
				CompositeFormula cl = (CompositeFormula) left;
				Integer lr = value(cl.right);
				if (lr != null && cl.operation == FormulaOperation.ADD)
					return reduce(cl.left, FormulaOperation.ADD, new ConstantIntegerFormula(lr + r));
			}
			break;
		case SUBTRACT:
			if (r != null)
				return reduce(left, FormulaOperation.ADD, new ConstantIntegerFormula(-r));
			break;
		case MULTIPLY:
			if (l != null)
				return reduce(right, operation, left);
			if (r != null && r == 1)
				return left;
			if (r != null && r == 0)
				return right;
			break;
		case MIN:
			break;
		}
		return new CompositeFormula(left, operation, right);
	}

	private static Integer value(Formula f) {
		return f instanceof ConstantIntegerFormula ? ((ConstantIntegerFormula) f).getValue() : null;
	}

	private static int apply(int l, FormulaOperation operation, int r) {
		switch (operation) {
		case ADD:
			return l + r;
		case SUBTRACT:
			return l - r;
		case MULTIPLY:
			return l * r;
		default:
			return Math.min(l, r);
		}
	}

	@Override
	public Formula replaceIndex(String name, Formula index) {
		return reduce(left.replaceIndex(name, index), operation, right.replaceIndex(name, index));
	}

	@Override
	public String toString() {
		switch (operation) {
		case ADD:
			Integer r = value(right);
			if (r != null && r < 0)
				return "(" + left + " - " + -r + ")";
			return "(" + left + " + " + right + ")";
		case SUBTRACT:
			return "(" + left + " - " + right + ")";
		case MULTIPLY:
			return "(" + left + " * " + right + ")";
		default:
			return "Math.min(" + left + ", " + right + ")";
		}
	}

}
