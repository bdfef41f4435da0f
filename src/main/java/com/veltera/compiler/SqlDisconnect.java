/*
 * Parses DISCONNECT through SqlStatement and reads its target from the item after the keyword.
 */
package com.veltera.compiler;

/**
 * DISCONNECT [name | ALL | CURRENT | DEFAULT].
 */
public class SqlDisconnect extends SqlStatement {

	SqlDisconnect(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}

	public boolean getAll() {
		return word(1).equals("ALL");
	}

	/** The connection named, or null. */
	public Token getAsTok() {
		// ALL, CURRENT and DEFAULT are keywords, not connection names, so they give null.
		return items.size() > 1 && items.get(1) instanceof Token && !word(1).matches("ALL|CURRENT|DEFAULT")
				? (Token) items.get(1) : null;
	}

	public VariableName getAsVar() {
		return items.size() > 1 && items.get(1) instanceof VariableName ? (VariableName) items.get(1) : null;
	}
}
