package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

/**
 * Model node whose children share the same storage: an item and the items that REDEFINE it, or
 * the records of a file. It is as long as its longest child.
 */
public class UnionItem extends GroupItem {

	protected UnionItem(GroupItem parent, ChunkDescriptor cd, boolean sync) {
		super(parent, cd, sync);
	}

	protected UnionItem(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, boolean sync) {
		super(parent, cd, var, sync);
	}

	@Override
	public Formula getElementSizeFormula() {
		int max = 0;
		for(Item child : getChildren())
			max = Math.max(max, child.getMaximumSize());
		return new ConstantIntegerFormula(max);
	}

	@Override
	public int getMaximumSize() {
		int ret = 0;
		for(Item child : getChildren())
			ret = Math.max(ret, child.getMaximumSize());
		return ret;
	}

	/**
	 * Every child starts where the union starts.
	 */
	@Override
	protected Formula getPositionFormula(Item child) {
		return getPositionFormula();
	}

	@Override
	protected Formula getFirstOccurrencePositionFormula(Item child) {
		return getFirstOccurrencePositionFormula();
	}

}
