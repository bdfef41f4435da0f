package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.FileDescriptor;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

/**
 * Nameless record of a file as long as the largest record its RECORD clause allows, so that the
 * record area holds any record the file reads.
 */
public class VariableLengthFileBaseItem extends LeafItem {

	private final int size;

	protected VariableLengthFileBaseItem(UnionItem parent, ChunkDescriptor cd, FileDescriptor fd) {
		super(parent, cd, false);
		this.size = fd.getRecordMax();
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
