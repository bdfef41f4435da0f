package com.veltera.compiler;

/**
 * ADD, read by Arithmetic: the preposition is TO.
 */
public class Add extends Arithmetic {

	public Add(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, " TO ", "END-ADD");
	}
}
