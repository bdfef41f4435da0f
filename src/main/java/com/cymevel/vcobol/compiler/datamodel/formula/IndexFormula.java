package com.cymevel.vcobol.compiler.datamodel.formula;

/**
 * The zero-based occurrence number of one table level, named "i" and the level's dimension.
 */
public class IndexFormula extends Formula {

	private final String name;

	public IndexFormula(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public Formula replaceIndex(String name, Formula index) {
		return this.name.equals(name) ? index : this;
	}

	@Override
	public String toString() {
		return name;
	}

}
