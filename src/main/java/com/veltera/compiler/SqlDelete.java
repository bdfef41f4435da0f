package com.veltera.compiler;

/**
 * DELETE FROM table [WHERE ... | WHERE CURRENT OF cursor].
 */
public class SqlDelete extends SqlStatement {

	private SqlDeclareCursor cursorOf;

	SqlDelete(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		cursorOf = currentOf();
	}

	/** The cursor of WHERE CURRENT OF, or null. */
	public VariableName getCursorHandle() {
		return cursorOf == null ? null : cursorOf.getCursorHandle();
	}

	public SqlDeclareCursor getCursorOf() {
		return cursorOf;
	}
}
