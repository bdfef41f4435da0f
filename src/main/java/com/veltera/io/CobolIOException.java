package com.veltera.io;

/**
 * A file operation that failed; the file's status tells how.
 */
public class CobolIOException extends Exception {
	public CobolIOException(String msg) {
		super(msg, null, false, false);
	}
}
