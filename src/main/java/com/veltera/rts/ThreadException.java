package com.veltera.rts;

/**
 * A failed RECEIVE or WAIT between COBOL threads: 10 the sender has ended, 99 nothing came in
 * time, -1 the sender ended while waiting.
 */
public class ThreadException extends RuntimeException {
	public ThreadException(int code) {
		super("thread error " + code);
	}
}
