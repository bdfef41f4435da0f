/*
 * Models an elementary item whose storage is its declaration's physical length, repeated OCCURS
 * times for a table, and expands repeat counts in its picture string. When built with sync set, it
 * creates a PositionAlignmentFillerItem for itself.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

public class PictureItem extends LeafItem {

	private PositionAlignmentFillerItem positionAlignmentFillerItem;

	protected PictureItem(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, boolean sync) {
		super(parent, cd, var, sync);
		this.positionAlignmentFillerItem = null;
		if(sync) {
			// The filler gets the same parent and chunk descriptor as this item.
			positionAlignmentFillerItem = new PositionAlignmentFillerItem(parent, cd, this);
		}
	}

	@Override
	public int getMaximumSize() {
		int ret = 0;
		if(isTable()) {
			// Example: a 4-byte element with OCCURS 10 gives 40.
			ret = getVariableDeclaration().getPhisicLen() * getVariableDeclaration().getOccurs();
		} else {
			ret = getVariableDeclaration().getPhisicLen();
		}
		return ret;
	}

	public Formula getElementSizeFormula() {
		Formula ret = new ConstantIntegerFormula(getVariableDeclaration().getPhisicLen());
		return ret;
	}

	public int getElementSize() {
		return getVariableDeclaration().getPhisicLen();
	}

	protected PositionAlignmentFillerItem getPositionAlignmentFillerItem() {
		return positionAlignmentFillerItem;
	}

	/**
	 * Also ensures that the parentheses form is retrieved in an expanded
	 * (loop) form.
	 */
	public final String getExpandedPicture() {
		String pic = getVariableDeclaration().getPicture();
		if(pic==null)
			return null;

		StringBuilder ret = new StringBuilder();
		char[] chars = pic.toCharArray();
		for(int i=0; i<chars.length; ++i) {

			// Example: for "X(3)9", X is appended first, the count 3 adds two more, and i jumps to
			// ')', giving "XXX9". A non-numeric count raises UnsupportedOperationException.
			if(chars[i]=='(') {
				int j;
				int idx = pic.indexOf(')', i);
				int n = 0;
				try {
					n = Integer.parseInt(pic.substring(i+1, idx));
				} catch (NumberFormatException e) {
					throw new UnsupportedOperationException(getName() + ": " + pic, e);
				}
				for(j=0; j<n-1; ++j) {	//n-1 because the preceding character was already appended
					ret.append(chars[i-1]);
				}
				i=idx;
			} else {
				ret.append(chars[i]);
			}
		}
		return ret.toString();
	}

}
