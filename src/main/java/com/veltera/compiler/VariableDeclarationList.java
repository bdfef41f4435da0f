package com.veltera.compiler;

import java.util.Vector;

/**
 * Data entries in order, with a cursor for getFirst and getNext.
 */
public class VariableDeclarationList {

	Vector items = new Vector();
	private int cursor = -1;

	public void addItem(VariableDeclaration vd) {
		items.addElement(vd);
	}

	public int getItemNum() {
		return items.size();
	}

	public VariableDeclaration getFirst() {
		cursor = -1;
		return getNext();
	}

	public VariableDeclaration getNext() {
		return ++cursor < items.size() ? (VariableDeclaration) items.get(cursor) : null;
	}
}
