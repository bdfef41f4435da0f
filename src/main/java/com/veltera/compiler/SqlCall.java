package com.veltera.compiler;

/**
 * CALL procedure (arguments): host variables as parameters.
 */
public class SqlCall extends SqlStatement {

	SqlCall(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
