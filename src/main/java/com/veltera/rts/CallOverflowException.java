package com.veltera.rts;

/**
 * A CALL that cannot be made: the program is not found or cannot be loaded (ON OVERFLOW / ON
 * EXCEPTION).
 */
public class CallOverflowException extends Exception {
	public CallOverflowException(String name, Throwable cause) {
		super("Program '" + name + "' not found", cause);
	}
}
