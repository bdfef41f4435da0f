package com.veltera.rts;

/**
 * An ACCEPT of a screen that cannot go on: its window or client is gone.
 */
public class AcceptException extends Exception {
	public AcceptException(Throwable cause) {
		super(cause);
	}
}
