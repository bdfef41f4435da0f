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

	/** Appends the Java text that ends the run unit to sb (older code generation). */
	public static void getStopRunCode(StringBuffer sb, OptionList options, String code, String indent) {
		sb.append(indent == null ? "" : indent).append("stopRun(").append(code == null ? "0" : code).append(");")
				.append(eol);
	}
}
