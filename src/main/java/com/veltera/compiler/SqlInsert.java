package com.veltera.compiler;

/**
 * INSERT INTO table ... VALUES (...): host variables as parameters.
 */
public class SqlInsert extends SqlStatement {

	SqlInsert(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
