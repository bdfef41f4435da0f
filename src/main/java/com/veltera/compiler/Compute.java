/*
 * Reads COMPUTE: the receiving items, then "=" or EQUAL, then an expression that must be numeric,
 * then the SIZE ERROR phrases and END-COMPUTE.
 */
package com.veltera.compiler;

/**
 * COMPUTE items [ROUNDED] = expression [ON SIZE ERROR ...] [END-COMPUTE].
 */
public class Compute extends Verb {

	private VariableNameList varGiving;
	private Expression expression;
	private SizeError onSizeError;

	public Compute(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		// The receiving items, each of which may carry ROUNDED.
		varGiving = variables();
		Token tk = tm.getToken();
		// Either the '=' token or the word EQUAL is accepted; any other token is reported as a
		// missing "=".
		if (tk.getToknum() != '=' && !is(tk, "EQUAL"))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, "=", error);
		expression = new Expression(new int[] { 0 }, kw, par, p, t, err);
		// A non-numeric expression is reported at the COMPUTE keyword.
		if (!expression.isNumeric())
			throw new GeneralErrorException(E_NUM_EXPR_EXPECTED, S_S_ERROR, kw, null, error);
		onSizeError = new SizeError(handlers("SIZE ERROR"));
		end("END-COMPUTE");
	}

	public VariableNameList getVarGiving() {
		return varGiving;
	}

	public Expression getExpression() {
		return expression;
	}

	public SizeError getOnSizeError() {
		return onSizeError;
	}
}
