package com.veltera.compiler;

import java.util.Vector;

/**
 * CLOSE files [WITH LOCK | NO REWIND | REEL | UNIT ...].
 */
public class Close extends Verb {

	private Vector files = new Vector();
	private Vector locks = new Vector();

	public Close(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		do {
			files.addElement(file());
			boolean lock = false;
			Token tk;
			while ((tk = optionalToken("WITH", "NO", "REWIND", "REEL", "UNIT", "FOR", "REMOVAL", "LOCK")) != null)
				lock |= is(tk, "LOCK");
			locks.addElement(Boolean.valueOf(lock));
		} while (peek().getToknum() == T_WORD);
	}

	/** The files closed (Select). */
	public Vector getFiles() {
		return files;
	}

	public boolean isLock(int i) {
		return ((Boolean) locks.get(i)).booleanValue();
	}
}
