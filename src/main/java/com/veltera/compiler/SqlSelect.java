package com.veltera.compiler;

import java.util.Hashtable;
import java.util.Vector;

/**
 * SELECT columns [INTO host variables] FROM ...: the INTO variables are bound to the columns,
 * the others are parameters of the query.
 */
public class SqlSelect extends SqlStatement {

	private Vector bindVars = new Vector();
	private Vector bindInds = new Vector();

	SqlSelect(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, true);
		split();
	}

	/** The SELECT of a DECLARE CURSOR: the words given. */
	SqlSelect(Token kw, Block par, Pcc p, TokenManager t, Errors err, Vector words, Hashtable inds)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, false);
		items = words;
		indicators = inds;
		split();
	}

	private void split() {
		int into = find("INTO", 0);
		int from = find("FROM", into);
		text(0, into, parmVars, parmInds);
		if (into < items.size())
			hosts(into + 1, from, bindVars, bindInds);
		text(from, items.size(), parmVars, parmInds);
	}

	public String getQuery(String prefix, String into) {
		StringBuffer q = new StringBuffer();
		int i = find("INTO", 0), f = find("FROM", i);
		text(q, 0, i, prefix);
		text(q, i, f, into);
		text(q, f, items.size(), prefix);
		return q.toString();
	}

	public boolean isForUpdate() {
		return find("UPDATE", find("FOR", 0)) < items.size();
	}

	public Vector getBindVars() {
		return bindVars;
	}

	public Vector getBindInds() {
		return bindInds;
	}
}
