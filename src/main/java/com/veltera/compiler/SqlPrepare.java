/*
 * Parses PREPARE and registers the statement under SQL- plus its name, which SqlExecute looks up
 * for EXECUTE name.
 */
package com.veltera.compiler;

/**
 * PREPARE name FROM {host variable | literal}.
 */
public class SqlPrepare extends SqlStatement {

	SqlPrepare(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		p.addOtherName("SQL-" + getName(), this);
	}

	public String getName() {
		return word(1);
	}

	public Token getSelToken() {
		// The statement's source is the last item: either a literal Token or a host VariableName.
		Object o = items.get(items.size() - 1);
		return o instanceof Token ? (Token) o : null;
	}

	public VariableName getSelVar() {
		Object o = items.get(items.size() - 1);
		return o instanceof VariableName ? (VariableName) o : null;
	}
}
