package com.veltera.compiler;

import java.util.Vector;

/**
 * CLOSE files [WITH LOCK | NO REWIND | REEL | UNIT ...].
 */
public class Close extends Verb {

	private Vector files = new Vector();

	public Close(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		do {
			files.addElement(file());
			while (optionalToken("WITH", "NO", "REWIND", "REEL", "UNIT", "FOR", "REMOVAL", "LOCK") != null)
				;
		} while (peek().getToknum() == T_WORD);
	}

	/** The files closed (Select). */
	public Vector getFiles() {
		return files;
	}
}
