package com.veltera.compiler;

/**
 * An SQL statement passed to the database as it is written, host variables as parameters.
 */
public class SqlGeneric extends SqlStatement {

	SqlGeneric(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}
}
