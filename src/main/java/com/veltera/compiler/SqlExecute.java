package com.veltera.compiler;

/**
 * EXECUTE IMMEDIATE {host variable | literal}, EXECUTE name [USING host variables], or
 * EXECUTE BEGIN ... END (a PL/SQL block, kept as the query).
 */
public class SqlExecute extends SqlStatement {

	SqlExecute(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, true);
		if (isPlsql())
			text(1, items.size(), parmVars, parmInds);
		else if (!isImmediate()) {
			if (pc.getOtherName("SQL-" + word(1)) == null)
				throw new GeneralErrorException(E_UNDECLARED_PREPARE, S_S_ERROR, kw, word(1), error);
			hosts(2, items.size(), parmVars, parmInds);
		}
	}

	public boolean isImmediate() {
		return word(1).equals("IMMEDIATE");
	}

	public boolean isPlsql() {
		return word(1).equals("BEGIN");
	}

	/** The prepared statement's name, or null for IMMEDIATE and PL/SQL. */
	public String getPrepStat() {
		return isImmediate() || isPlsql() ? null : word(1);
	}

	public Token getSelToken() {
		return isImmediate() && items.get(2) instanceof Token ? (Token) items.get(2) : null;
	}

	public VariableName getSelVar() {
		return isImmediate() && items.get(2) instanceof VariableName ? (VariableName) items.get(2) : null;
	}

	/** The name of the literal in the generated program. */
	public String getCodeLiteral(Token tk) {
		return tm.getCodeLiteral(tk);
	}
}
