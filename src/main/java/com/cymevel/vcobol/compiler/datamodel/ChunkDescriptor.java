package com.cymevel.vcobol.compiler.datamodel;

/**
 * A chunk of the generated program: the name of the field that holds its memory.
 */
public class ChunkDescriptor {

	private final String name;

	public ChunkDescriptor(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

}
