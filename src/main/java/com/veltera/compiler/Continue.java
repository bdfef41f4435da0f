/*
 * Reads CONTINUE, which has no operands, so nothing past the keyword is consumed.
 */
package com.veltera.compiler;

/**
 * CONTINUE: no operation.
 */
public class Continue extends Verb {

	public Continue(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
