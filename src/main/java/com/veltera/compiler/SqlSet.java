package com.veltera.compiler;

import java.util.Vector;

/**
 * SET CONNECTION name, SET :host = expression (selected into the host variable), or any other
 * SET, run as written.
 */
public class SqlSet extends SqlStatement {

	private Vector bindVars = new Vector();
	private Vector bindInds = new Vector();

	SqlSet(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, true);
		if (isSetConnection())
			return;
		int eq = 1;
		while (eq < items.size() && !(items.get(eq) instanceof Token && ((Token) items.get(eq)).getToknum() == '='))
			eq++;
		hosts(1, eq, bindVars, bindInds);
		// a SET that assigns no host variable (SET TRANSACTION, SET name = value) runs as written;
		// one that does selects the expression into them
		if (!bindVars.isEmpty())
			query.append("SELECT");
		text(bindVars.isEmpty() ? 0 : eq + 1, items.size(), parmVars, parmInds);
	}

	public boolean isSetConnection() {
		return word(1).equals("CONNECTION");
	}

	public Token getAsTok() {
		return isSetConnection() && items.get(2) instanceof Token ? (Token) items.get(2) : null;
	}

	public VariableName getAsVar() {
		return isSetConnection() && items.get(2) instanceof VariableName ? (VariableName) items.get(2) : null;
	}

	public Vector getBindVars() {
		return bindVars;
	}

	public Vector getBindInds() {
		return bindInds;
	}
}
