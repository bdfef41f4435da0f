package com.veltera.compiler;

import java.util.Vector;

/**
 * What ADD, SUBTRACT, MULTIPLY and DIVIDE share: [CORRESPONDING] operands, a preposition
 * (TO, FROM, BY, INTO) and its operands, each with ROUNDED, [GIVING items] [REMAINDER item],
 * the SIZE ERROR phrases and the END- word.
 */
public abstract class Arithmetic extends Verb {

	protected boolean corresponding;
	protected Vector operands;
	protected Token preposition;
	protected Vector targets = new Vector();
	protected VariableNameList giving;
	protected VariableName remainder;
	protected SizeError onSizeError;

	protected Arithmetic(Token kw, Block par, Pcc p, TokenManager t, Errors err, String prepositions, String endWord)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		corresponding = optional("CORR", "CORRESPONDING");
		operands = operands();
		if (operands.isEmpty())
			throw new GeneralErrorException(E_IDENTIFIER_EXPECTED, S_S_ERROR, peek(), peek().getWord(), error);
		Token tk = tm.getToken();
		if (prepositions.contains(" " + tk.getWord() + " ") && is(tk, tk.getWord())) {
			preposition = tk;
			while (isOperand(peek())) {
				Object o = operand();
				if (o instanceof VariableName)
					((VariableName) o).rounded = optional("ROUNDED");
				targets.addElement(o);
			}
		} else if (!is(tk, "GIVING") || !kw.getWord().equals("ADD"))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, prepositions.trim(), error);
		else
			tm.ungetToken();
		if (optional("GIVING"))
			giving = variables();
		if (optional("REMAINDER"))
			remainder = variable();
		if (targets.isEmpty() && giving == null)
			throw new GeneralErrorException(E_MISSING_RECEIVER, S_S_ERROR, peek(), null, error);
		onSizeError = new SizeError(handlers("SIZE ERROR"));
		end(endWord);
	}

	public boolean isCorresponding() {
		return corresponding;
	}

	/** The operands before the preposition: Token for a literal, VariableName for data. */
	public Vector getOperands() {
		return operands;
	}

	public Token getPreposition() {
		return preposition;
	}

	/** The operands after the preposition. */
	public Vector getTargets() {
		return targets;
	}

	public VariableNameList getGiving() {
		return giving;
	}

	public VariableName getRemainder() {
		return remainder;
	}

	public SizeError getOnSizeError() {
		return onSizeError;
	}
}
