package com.veltera.compiler;

import java.util.Vector;

/**
 * Statements in order, with a cursor. getAt moves the cursor, so getNext goes on from there.
 */
public class VerbList {

	private Vector items = new Vector();
	private int cursor = -1;

	public void addItem(Verb v) {
		items.addElement(v);
	}

	void insertItem(int at, Verb v) {
		items.insertElementAt(v, at);
	}

	/** Drops the statement at; the code generator's optimizer drops the ones no path reaches. */
	public void removeItem(int at) {
		items.removeElementAt(at);
	}

	public int getItemNum() {
		return items.size();
	}

	public Verb getFirst() {
		cursor = -1;
		return getNext();
	}

	public Verb getNext() {
		return ++cursor < items.size() ? (Verb) items.get(cursor) : null;
	}

	public Verb getAt(int at) {
		cursor = at;
		return at >= 0 && at < items.size() ? (Verb) items.get(at) : null;
	}
}
