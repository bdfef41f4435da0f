package com.veltera.compiler;

import java.util.Vector;

/**
 * Data names in order, with a cursor for getFirst and getNext.
 */
public class VariableNameList {

	private Vector items = new Vector();
	private int cursor = -1;

	public void addItem(VariableName vn) {
		items.addElement(vn);
	}

	public int getItemNum() {
		return items.size();
	}

	public VariableName getFirst() {
		cursor = -1;
		return getNext();
	}

	public VariableName getNext() {
		return ++cursor < items.size() ? (VariableName) items.get(cursor) : null;
	}
}
