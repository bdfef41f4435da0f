/*
 * Represents ROLLBACK; all parsing is left to the SqlStatement constructor.
 */
package com.veltera.compiler;

/**
 * ROLLBACK [WORK] [RELEASE].
 */
public class SqlRollback extends SqlStatement {

	SqlRollback(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
