package com.veltera.io;

/**
 * READ NEXT past the last record (AT END).
 */
public class AtEndException extends CobolIOException {
	public AtEndException(String msg) {
		super(msg);
	}
}
