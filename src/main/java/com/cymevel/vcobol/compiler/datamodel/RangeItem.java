/*
 * Sizes a RENAMES ... THRU range from the layout of the two items it spans, so its place and
 * length follow wherever the data layout puts them.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.datamodel.formula.CompositeFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.FormulaOperation;

/**
 * Model node of a level 66 RENAMES ... THRU: the storage from the start of the first item renamed
 * to the end of the last.
 */
public class RangeItem extends LeafItem {

	private final Item first;
	private final Item last;

	protected RangeItem(ChunkDescriptor cd, VariableDeclaration var) {
		super(null, cd, var, false);
		// The model items of both ends are read from the declarations' metadata, so they must
		// already be built when this range is built.
		VariableDeclaration[] range = var.getRenameRange();
		this.first = (Item) range[0].getMetaData();
		this.last = (Item) range[1].getMetaData();
	}

	@Override
	public Formula getPositionFormula() {
		return first.getPositionFormula();
	}

	@Override
	public Formula getElementSizeFormula() {
		// The end of the last item minus the start of the first: first at 10 and last at 20 with
		// size 5 give 25 - 10 = 15.
		Formula end = CompositeFormula.reduce(last.getPositionFormula(), FormulaOperation.ADD, last.getSizeFormula());
		return CompositeFormula.reduce(end, FormulaOperation.SUBTRACT, first.getPositionFormula());
	}

	@Override
	public int getMaximumSize() {
		Formula size = getElementSizeFormula();
		// A maximum exists only when the size reduces to a constant.
		if(size instanceof ConstantIntegerFormula)
			return ((ConstantIntegerFormula) size).getValue();
		throw new UnsupportedOperationException("RENAMES of a variable range: " + getName());
	}

}
