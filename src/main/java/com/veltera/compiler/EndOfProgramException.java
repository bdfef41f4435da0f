package com.veltera.compiler;

/**
 * Thrown when the token manager is asked for a token past the end of the source.
 */
public class EndOfProgramException extends Exception {

	private static final long serialVersionUID = 1L;
}
