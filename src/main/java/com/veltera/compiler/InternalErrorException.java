package com.veltera.compiler;

/**
 * A state the compiler should never reach.
 */
public class InternalErrorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InternalErrorException(String message) {
		super(message);
	}
}
