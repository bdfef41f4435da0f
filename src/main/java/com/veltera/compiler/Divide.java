package com.veltera.compiler;

/**
 * DIVIDE, read by Arithmetic: the preposition is INTO or BY.
 */
public class Divide extends Arithmetic {

	public Divide(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, " INTO BY ", "END-DIVIDE");
	}
}
