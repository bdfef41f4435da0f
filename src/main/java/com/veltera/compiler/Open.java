package com.veltera.compiler;

import java.util.Vector;

/**
 * OPEN {INPUT | OUTPUT | I-O | EXTEND} [sharing and lock phrases] files ...
 */
public class Open extends Verb {

	private Vector files = new Vector();
	private Vector modes = new Vector();

	public Open(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		Token mode;
		while ((mode = optionalToken("INPUT", "OUTPUT", "I-O", "EXTEND")) != null) {
			while (optional("SHARING", "WITH", "ALL", "OTHER", "NO", "OTHERS", "READ", "LOCK", "MASS-UPDATE", "EXCLUSIVE",
					"ALLOWING"))
				;
			do {
				files.addElement(file());
				modes.addElement(mode);
				while (optional("REVERSED", "WITH", "NO", "REWIND", "LOCK"))
					;
			} while (peek().getToknum() == T_WORD);
		}
		if (files.isEmpty())
			throw new GeneralErrorException(E_INVALID_OPEN_MODE, S_S_ERROR, peek(), peek().getWord(), error);
	}

	/** The files opened (Select). */
	public Vector getFiles() {
		return files;
	}

	/** The mode (INPUT, OUTPUT, I-O, EXTEND) of each file, as its Token. */
	public Vector getModes() {
		return modes;
	}
}
