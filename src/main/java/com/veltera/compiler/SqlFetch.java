package com.veltera.compiler;

import java.util.Arrays;
import java.util.Vector;

/**
 * FETCH [NEXT | PRIOR | FIRST | LAST] [FROM] cursor INTO host variables.
 */
public class SqlFetch extends SqlCursorStatement {

	private static final String[] TYPES = { "", "NEXT", "FIRST", "LAST", "PRIOR" };

	private Vector bindVars = new Vector();
	private Vector bindInds = new Vector();

	SqlFetch(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		int at = Arrays.asList(TYPES).indexOf(word(1)) > 0 ? 2 : 1;
		cursor(word(at).equals("FROM") ? at + 1 : at);
		hosts(find("INTO", 0), items.size(), bindVars, bindInds);
	}

	/** As the runtime numbers them: 1 NEXT (or none), 2 FIRST, 3 LAST, 4 PRIOR. */
	public int getFetchType() {
		int i = Arrays.asList(TYPES).indexOf(word(1));
		return Math.max(i, 1);
	}

	public Vector getBindVars() {
		return bindVars;
	}

	public Vector getBindInds() {
		return bindInds;
	}
}
