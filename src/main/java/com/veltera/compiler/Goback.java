package com.veltera.compiler;

/**
 * GOBACK [GIVING | RETURNING operand].
 */
public class Goback extends Verb {

	private Object returning;

	public Goback(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		if (optional("GIVING", "RETURNING"))
			returning = operand();
	}

	/** Token for a literal, VariableName for data, or null. */
	public Object getReturning() {
		return returning;
	}
}
