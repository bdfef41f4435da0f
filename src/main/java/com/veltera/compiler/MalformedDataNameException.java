/*
 * Reports E_MALFORMED_VAR_NAME with S_S_ERROR severity, quoting the token's word, then is thrown.
 */
package com.veltera.compiler;

public class MalformedDataNameException extends GeneralErrorException {

	private static final long serialVersionUID = 1L;

	public MalformedDataNameException(Token tk, Errors err) {
		super(ErrorsNumbers.E_MALFORMED_VAR_NAME, ErrorsNumbers.S_S_ERROR, tk, tk.getWord(), err);
	}
}
