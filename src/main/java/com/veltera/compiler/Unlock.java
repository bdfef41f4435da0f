/*
 * Parses UNLOCK by reading the file's Select; an optional RECORD or RECORDS is consumed but stored
 * nowhere.
 */
package com.veltera.compiler;

/**
 * UNLOCK file [RECORD | RECORDS].
 */
public class Unlock extends Verb {

	private Select select;

	public Unlock(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		select = file();
		optional("RECORD", "RECORDS");
	}

	public Select getSelect() {
		return select;
	}
}
