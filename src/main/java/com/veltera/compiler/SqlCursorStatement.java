package com.veltera.compiler;

/**
 * What OPEN, FETCH and CLOSE share: the declared cursor they name.
 */
public abstract class SqlCursorStatement extends SqlStatement {

	protected SqlDeclareCursor cursor;

	protected SqlCursorStatement(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, true);
	}

	/** Finds the cursor the word at index at names. */
	protected void cursor(int at) throws GeneralErrorException {
		cursor = pc.getSqlCursor(word(at));
		if (cursor == null)
			throw new GeneralErrorException(E_UNDECLARED_CURSOR, S_S_ERROR, keyWord, word(at), error);
	}

	public VariableName getCursorHandle() {
		return cursor.getCursorHandle();
	}

	public SqlDeclareCursor getCursor() {
		return cursor;
	}

	public String getName() {
		return cursor.getName();
	}
}
