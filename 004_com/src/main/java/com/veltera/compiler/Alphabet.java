package com.veltera.compiler;

import java.util.Vector;

/**
 * An ALPHABET of SPECIAL-NAMES: STANDARD-1, NATIVE or another named set, or literals with THRU
 * and ALSO.
 */
public class Alphabet {

	private Token name;
	private Vector items;

	Alphabet(Token name, Vector items) {
		this.name = name;
		this.items = items;
	}

	public Token getNameToken() {
		return name;
	}

	/** The tokens after IS, THRU and ALSO included. */
	public Vector getItems() {
		return items;
	}

	/** The Java name of the collating sequence in the generated program. */
	public String getDeclUnivoqueName() {
		return "alphabet_" + name.getCode();
	}
}
