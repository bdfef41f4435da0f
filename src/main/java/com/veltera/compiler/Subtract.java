package com.veltera.compiler;

/**
 * SUBTRACT, read by Arithmetic: the preposition is FROM.
 */
public class Subtract extends Arithmetic {

	public Subtract(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, " FROM ", "END-SUBTRACT");
	}
}
