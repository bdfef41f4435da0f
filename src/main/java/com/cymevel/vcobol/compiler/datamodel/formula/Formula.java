package com.cymevel.vcobol.compiler.datamodel.formula;

/**
 * An integer quantity of the data layout (a size or an offset in a chunk) that may only be known
 * when the program runs. toString gives the Java expression that computes it.
 */
public abstract class Formula {

	/**
	 * The formula with every index of the given name replaced by index, e.g. "i1" by the zero-based
	 * subscript of a reference.
	 */
	public abstract Formula replaceIndex(String name, Formula index);

	public abstract String toString();

}
