package com.veltera.compiler;

/**
 * Ends a compilation that reported errors; pcc holds what was parsed.
 */
public class ErrorInCompilationException extends Exception {

	private static final long serialVersionUID = 1L;

	public Pcc pcc;

	public ErrorInCompilationException(Pcc pcc) {
		this.pcc = pcc;
	}
}
