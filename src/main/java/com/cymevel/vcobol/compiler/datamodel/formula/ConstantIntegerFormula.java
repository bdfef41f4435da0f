/*
 * A fixed integer: index replacement leaves it as is, and it prints as its decimal digits.
 */
package com.cymevel.vcobol.compiler.datamodel.formula;

/**
 * A size or offset known at compile time.
 */
public class ConstantIntegerFormula extends Formula {

	private final int value;

	public ConstantIntegerFormula(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public Formula replaceIndex(String name, Formula index) {
		return this;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}

}
