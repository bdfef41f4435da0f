package com.veltera.compiler;

/**
 * A statement of another language embedded in the program (EXEC ... END-EXEC) that a handler
 * translates; the generated code has nothing of its own for it.
 */
public abstract class EmbeddedStatement extends Verb {

	public EmbeddedStatement(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
