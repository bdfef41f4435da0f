package com.veltera.rts;

/**
 * Carries a checked exception through code that declares none.
 */
public class WrapperException extends RuntimeException {
	public WrapperException(Throwable cause) {
		super(cause);
	}
}
