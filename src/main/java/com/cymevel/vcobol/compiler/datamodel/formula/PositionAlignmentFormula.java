package com.cymevel.vcobol.compiler.datamodel.formula;

/**
 * The bytes to skip from a position to the next multiple of an alignment: 0 to align - 1.
 */
public class PositionAlignmentFormula extends Formula {

	private final Formula position;
	private final int align;

	private PositionAlignmentFormula(Formula position, int align) {
		this.position = position;
		this.align = align;
	}

	/**
	 * A constant position gives a constant gap, e.g. position 5 and align 4 give 3.
	 */
	public static Formula reduce(Formula position, int align) {
		if (position instanceof ConstantIntegerFormula) {
			int p = ((ConstantIntegerFormula) position).getValue();
			return new ConstantIntegerFormula((align - p % align) % align);
		}
		return new PositionAlignmentFormula(position, align);
	}

	@Override
	public Formula replaceIndex(String name, Formula index) {
		return reduce(position.replaceIndex(name, index), align);
	}

	@Override
	public String toString() {
		return "((" + align + " - " + position + " % " + align + ") % " + align + ")";
	}

}
