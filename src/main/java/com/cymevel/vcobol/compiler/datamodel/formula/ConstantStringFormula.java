package com.cymevel.vcobol.compiler.datamodel.formula;

/**
 * A Java expression given as text, such as a parameter of the generated method.
 */
public class ConstantStringFormula extends Formula {

	private final String text;

	public ConstantStringFormula(String text) {
		this.text = text;
	}

	@Override
	public Formula replaceIndex(String name, Formula index) {
		return this;
	}

	@Override
	public String toString() {
		return text;
	}

}
