/*
 * Reads CANCEL, either followed by ALL or by one or more program names, and sorts each name by its
 * kind. Literal names and data-item names go into separate lists, so their order relative to each
 * other is not kept.
 */
package com.veltera.compiler;

/**
 * CANCEL ALL, or CANCEL programs named by literals and data items.
 */
public class Cancel extends Verb {

	private boolean all;
	private TokenList nameTokens = new TokenList();
	private VariableNameList nameVars = new VariableNameList();

	public Cancel(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		// After ALL the loop below never runs, so both lists stay empty.
		all = optional("ALL");
		// Each literal or word starts another name, and operand reads it as a Token for a literal
		// or as a VariableName for a data item.
		while (!all && (isLiteral(peek()) || peek().getToknum() == T_WORD)) {
			Object o = operand();
			if (o instanceof Token)
				nameTokens.addItem((Token) o);
			else
				nameVars.addItem((VariableName) o);
		}
		// A CANCEL with neither ALL nor any name is an error reported at the token that follows.
		if (!all && nameTokens.getItemNum() + nameVars.getItemNum() == 0)
			throw new GeneralErrorException(E_IDENTIFIER_EXPECTED, S_S_ERROR, peek(), peek().getWord(), error);
	}

	public boolean isAll() {
		return all;
	}

	public TokenList getNameTokens() {
		return nameTokens;
	}

	public VariableNameList getNameVars() {
		return nameVars;
	}
}
