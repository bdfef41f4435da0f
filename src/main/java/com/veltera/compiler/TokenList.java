package com.veltera.compiler;

import java.util.Vector;

/**
 * A list of tokens with a cursor. The plain methods pass over separators (10016); the WithSep
 * ones see every token. getAt moves the cursor, so getNext goes on from there.
 */
public class TokenList implements CobolToken {

	private Vector items = new Vector();
	private int cursor = -1;

	public void addItem(Token tk) {
		items.addElement(tk);
	}

	public int getItemNum() {
		int n = 0;
		for (int i = 0; i < items.size(); i++)
			if (!isSep(i))
				n++;
		return n;
	}

	public Token getFirst() {
		cursor = -1;
		return getNext();
	}

	public Token getNext() {
		while (++cursor < items.size())
			if (!isSep(cursor))
				return (Token) items.get(cursor);
		return null;
	}

	public Token getLast() {
		cursor = items.size();
		while (--cursor >= 0)
			if (!isSep(cursor))
				return (Token) items.get(cursor);
		return null;
	}

	/** The token at index at, counting no separators, or null. */
	public Token getAt(int at) {
		for (cursor = 0; cursor < items.size(); cursor++)
			if (!isSep(cursor) && at-- == 0)
				return (Token) items.get(cursor);
		return null;
	}

	public Token getFirstWithSep() {
		cursor = -1;
		return getNextWithSep();
	}

	public Token getNextWithSep() {
		return ++cursor < items.size() ? (Token) items.get(cursor) : null;
	}

	public Token getLastWithSep() {
		cursor = items.size() - 1;
		return cursor >= 0 ? (Token) items.get(cursor) : null;
	}

	/** Removes the token under the cursor, so the next getNext gives the one after it. */
	public void deleteCurrent() {
		items.remove(cursor--);
	}

	public void deleteCurrentWithSep() {
		deleteCurrent();
	}

	private boolean isSep(int i) {
		return ((Token) items.get(i)).getToknum() == T_SEPARATOR;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.size(); i++)
			sb.append(((Token) items.get(i)).getWord());
		return sb.toString();
	}
}
