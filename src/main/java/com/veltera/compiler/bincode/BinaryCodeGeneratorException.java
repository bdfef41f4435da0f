package com.veltera.compiler.bincode;

/**
 * The generated source cannot be compiled to binary code.
 */
public class BinaryCodeGeneratorException extends Exception {

	public BinaryCodeGeneratorException(String message) {
		super(message);
	}
}
