package com.veltera.compiler;

/**
 * A statement of another language embedded in the program by an EXEC handler; it generates no
 * code of its own.
 */
public abstract class EmbeddedStatement extends Verb {

	public EmbeddedStatement(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
