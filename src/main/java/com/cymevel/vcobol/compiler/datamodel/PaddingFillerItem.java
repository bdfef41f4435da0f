package com.cymevel.vcobol.compiler.datamodel;

import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

/**
 * Special item that fill the space between the end of
 * the block containing the ODO table and the beginning
 * of the next data item.
 * 
 */
public class PaddingFillerItem extends LeafItem {

	private final int size;
	
	
	public PaddingFillerItem(GroupItem parent, ChunkDescriptor cd, int size) {
		super(parent, cd, false);
		// Fixed size in bytes, returned unchanged by both size methods whatever the ODO settings.
		this.size = size;
	}

	
	@Override
	public Formula getElementSizeFormula() {
		return new ConstantIntegerFormula(size);
	}

	@Override
	public int getMaximumSize() {
		return size;
	}

}
