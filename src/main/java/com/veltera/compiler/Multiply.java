package com.veltera.compiler;

/**
 * MULTIPLY, read by Arithmetic: the preposition is BY.
 */
public class Multiply extends Arithmetic {

	public Multiply(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, " BY ", "END-MULTIPLY");
	}
}
