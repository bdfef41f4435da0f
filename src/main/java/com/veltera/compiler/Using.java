package com.veltera.compiler;

/**
 * One argument of CALL ... USING: BY REFERENCE (the default, or the mode of the one before),
 * BY CONTENT or BY VALUE; a data name, a literal or OMITTED.
 */
public class Using extends Verb {

	private boolean byValue;
	private boolean byContent;
	private Object nameObj;

	Using(Token kw, Block par, Pcc p, TokenManager t, Errors err, Using before)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		if (before != null) {
			byValue = before.byValue;
			byContent = before.byContent;
		}
		boolean by = optional("BY");
		Token mode = optionalToken("REFERENCE", "CONTENT", "VALUE");
		if (mode != null) {
			byValue = is(mode, "VALUE");
			byContent = is(mode, "CONTENT");
		} else if (by)
			throw new UnexpectedTokenException(tm.getToken(), error);
		Token tk = peek();
		nameObj = is(tk, "OMITTED") || is(tk, "NULL") ? tm.getToken() : operand();
	}

	public boolean isByValue() {
		return byValue;
	}

	public boolean isByContent() {
		return byContent;
	}

	/** The data name, or null for a literal or OMITTED (see getNameToken). */
	public Object getNameObj() {
		return nameObj instanceof VariableName ? nameObj : null;
	}

	/** The literal or OMITTED, or null for a data name. */
	public Token getNameToken() {
		return nameObj instanceof Token ? (Token) nameObj : null;
	}
}
