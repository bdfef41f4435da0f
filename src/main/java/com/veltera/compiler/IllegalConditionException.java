/*
 * Reports E_ILLEGAL_CONDITION with S_S_ERROR severity at the token, then is thrown.
 */
package com.veltera.compiler;

public class IllegalConditionException extends GeneralErrorException {

	private static final long serialVersionUID = 1L;

	public IllegalConditionException(Token tk, Errors err) {
		super(ErrorsNumbers.E_ILLEGAL_CONDITION, ErrorsNumbers.S_S_ERROR, tk, null, err);
	}
}
