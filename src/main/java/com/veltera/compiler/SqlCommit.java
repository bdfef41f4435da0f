/*
 * Represents COMMIT; all parsing is left to the SqlStatement constructor.
 */
package com.veltera.compiler;

/**
 * COMMIT [WORK] [RELEASE].
 */
public class SqlCommit extends SqlStatement {

	SqlCommit(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
