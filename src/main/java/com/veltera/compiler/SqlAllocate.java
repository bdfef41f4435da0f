package com.veltera.compiler;

/**
 * ALLOCATE :cursor-variable [type].
 */
public class SqlAllocate extends SqlStatement {

	SqlAllocate(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
	}

	/** The host variable that receives the cursor. */
	public VariableName getCursorHandle() {
		return parmVars.isEmpty() ? null : (VariableName) parmVars.get(0);
	}

	/** The number after the cursor variable, or null. */
	public Token getType() {
		Object o = items.get(items.size() - 1);
		return o instanceof Token && ((Token) o).getToknum() == T_NUMERIC ? (Token) o : null;
	}
}
