/*
 * Parses CLOSE and resolves the declared cursor named right after the keyword.
 */
package com.veltera.compiler;

/**
 * CLOSE cursor.
 */
public class SqlClose extends SqlCursorStatement {

	SqlClose(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		cursor(1);
	}
}
