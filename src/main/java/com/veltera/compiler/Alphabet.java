package com.veltera.compiler;

import java.util.Vector;

/**
 * An ALPHABET of SPECIAL-NAMES: STANDARD-1, NATIVE or another named set, or literals with THRU
 * and ALSO. Only its name is kept, for the Java name of its collating sequence.
 */
public class Alphabet {

	private Token name;

	Alphabet(Token name, Vector items) {
		this.name = name;
	}

	/** The Java name of the collating sequence in the generated program. */
	public String getDeclUnivoqueName() {
		return "alphabet_" + name.getCode();
	}
}
