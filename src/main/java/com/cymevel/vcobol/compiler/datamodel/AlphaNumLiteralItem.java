package com.cymevel.vcobol.compiler.datamodel;

import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

/**
 * An alphanumeric literal in the literal pool: one byte a character of its value.
 */
public class AlphaNumLiteralItem extends LeafItem {

	private final String value;

	protected AlphaNumLiteralItem(GroupItem parent, ChunkDescriptor cd, String value) {
		super(parent, cd, false);
		this.value = value;
	}

	@Override
	public Formula getElementSizeFormula() {
		return new ConstantIntegerFormula(value.length());
	}

	@Override
	public int getMaximumSize() {
		return value.length();
	}

}
