/*
 * Reports error E_UNEXPECTED_TOKEN with severity S_S_ERROR at the given token, with its word as
 * the argument.
 */
package com.veltera.compiler;

public class UnexpectedTokenException extends GeneralErrorException {

	private static final long serialVersionUID = 1L;

	public UnexpectedTokenException(Token tk, Errors err) {
		super(ErrorsNumbers.E_UNEXPECTED_TOKEN, ErrorsNumbers.S_S_ERROR, tk, tk.getWord(), err);
	}
}
