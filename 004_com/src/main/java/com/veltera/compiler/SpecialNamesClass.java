package com.veltera.compiler;

import java.util.Vector;

/**
 * A CLASS of SPECIAL-NAMES: the characters of its literals and THRU ranges.
 */
public class SpecialNamesClass {

	private Token name;
	private Vector items;

	SpecialNamesClass(Token name, Vector items) {
		this.name = name;
		this.items = items;
	}

	public Token getNameToken() {
		return name;
	}

	/** The literals, with THRU between the bounds of a range. */
	public Vector getItems() {
		return items;
	}

	/** The class test of vn as Java text (older code generation). */
	public String getCode(VariableName vn) {
		return vn.getCode() + ".isInClass(class_" + name.getCode() + ")";
	}
}
