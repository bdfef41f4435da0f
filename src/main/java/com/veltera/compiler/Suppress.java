package com.veltera.compiler;

/**
 * SUPPRESS [PRINTING]: in a USE BEFORE REPORTING procedure, leaves the group unprinted.
 */
public class Suppress extends Verb {

	public Suppress(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		optional("PRINTING");
	}
}
