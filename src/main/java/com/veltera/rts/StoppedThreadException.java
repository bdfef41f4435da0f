package com.veltera.rts;

/**
 * The COBOL thread was stopped (STOP THREAD) or interrupted.
 */
public class StoppedThreadException extends RuntimeException {
	public StoppedThreadException() {
		super("thread stopped");
	}
}
