package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.datamodel.formula.CompositeFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.FormulaOperation;

/**
 * Model node of a line of a report group: each printed item of the line is a child placed at its
 * column.
 */
public class ReportLineGroupItem extends GroupItem {

	protected ReportLineGroupItem(ChunkDescriptor cd, VariableDeclaration var) {
		super(null, cd, var, false);
	}

	@Override
	protected Formula getPositionFormula(Item child) {
		return CompositeFormula.reduce(getPositionFormula(), FormulaOperation.ADD, new ConstantIntegerFormula(child.getVariableDeclaration().getOffset()));
	}

	@Override
	protected Formula getFirstOccurrencePositionFormula(Item child) {
		return getPositionFormula(child);
	}

	/**
	 * The line reaches to the end of its last item.
	 */
	@Override
	public int getMaximumSize() {
		int ret = 0;
		for(Item child : getChildren())
			ret = Math.max(ret, child.getVariableDeclaration().getOffset() + child.getMaximumSize());
		return ret;
	}

	@Override
	public Formula getElementSizeFormula() {
		return new ConstantIntegerFormula(getMaximumSize());
	}

}
