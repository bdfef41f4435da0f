package com.cymevel.vcobol.compiler.datamodel;

import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.PositionAlignmentFormula;

/**
 * Filler at the end of a table element that holds aligned items, so that the next element starts
 * aligned too: it pads the element size up to a multiple of the largest alignment.
 */
public class SizeAlignmentFillerItem extends LeafItem {

	private final Formula size;
	private final int align;

	protected SizeAlignmentFillerItem(GroupItem parent, ChunkDescriptor cd, Formula elementSizeFormula, int align) {
		super(parent, cd, false);
		this.size = PositionAlignmentFormula.reduce(elementSizeFormula, align);
		this.align = align;
	}

	@Override
	public Formula getElementSizeFormula() {
		return size;
	}

	@Override
	public int getMaximumSize() {
		if(size instanceof ConstantIntegerFormula)
			return ((ConstantIntegerFormula) size).getValue();
		return align - 1;
	}

}
