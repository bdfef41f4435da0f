package com.veltera.compiler;

/**
 * STOP RUN [GIVING | RETURNING operand] or STOP literal.
 */
public class Stop extends Verb {

	private boolean run;
	private Object operand;

	public Stop(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		run = optional("RUN");
		if (!run || optional("GIVING", "RETURNING"))
			operand = operand();
	}

	public boolean isRun() {
		return run;
	}

	/** STOP RUN's return code, or the literal STOP shows; Token or VariableName, or null. */
	public Object getOperand() {
		return operand;
	}
}
