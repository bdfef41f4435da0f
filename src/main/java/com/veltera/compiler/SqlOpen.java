/*
 * Parses OPEN: word 1 names a declared cursor, and later items become host-variable parameters.
 */
package com.veltera.compiler;

/**
 * OPEN cursor [USING host variables].
 */
public class SqlOpen extends SqlCursorStatement {

	SqlOpen(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		cursor(1);
		hosts(2, items.size(), parmVars, parmInds);
	}
}
