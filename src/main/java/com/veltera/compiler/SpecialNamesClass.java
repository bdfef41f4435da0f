package com.veltera.compiler;

import java.util.Vector;

/**
 * A CLASS of SPECIAL-NAMES: the characters of its literals and THRU ranges. Only its name is
 * kept, for the class test.
 */
public class SpecialNamesClass {

	private Token name;

	SpecialNamesClass(Token name, Vector items) {
		this.name = name;
	}

	/** The class test of vn as Java text (older code generation). */
	public String getCode(VariableName vn) {
		return vn.getCode() + ".isInClass(class_" + name.getCode() + ")";
	}
}
