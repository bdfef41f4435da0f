package com.veltera.rts;

/**
 * A runtime error with its COBOL runtime error number.
 */
public class VelteraRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public VelteraRuntimeException(int code, String msg) {
		super("Runtime error " + code + ": " + msg);
	}
}
