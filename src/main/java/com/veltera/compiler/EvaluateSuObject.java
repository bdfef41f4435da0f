package com.veltera.compiler;

/**
 * A subject of EVALUATE, or an object of a WHEN. getType: 1 TRUE, 2 FALSE, 3 ANY, 4 an
 * expression [THRU expression], 5 a condition, 6 a relation to the subject ("WHEN > 5"), 7 OTHER.
 * The objects of a WHEN share the block of the statements after it.
 */
public class EvaluateSuObject extends Verb {

	private static final String RELATION_START = " IS NOT GREATER LESS EQUAL EQUALS UNEQUAL EXCEEDS NUMERIC POSITIVE NEGATIVE ";

	private int type;
	private boolean not;
	private Condition cond;
	private Expression expr;
	private Expression exprThru;
	Block block;

	EvaluateSuObject(Token kw, Block par, Pcc p, TokenManager t, Errors err, EvaluateSuObject subject)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		Token tk = tm.getToken();
		if (is(tk, "TRUE") || is(tk, "FALSE")) {
			type = is(tk, "TRUE") ? 1 : 2;
			return;
		}
		if (subject != null && (is(tk, "ANY") || is(tk, "OTHER"))) {
			type = is(tk, "ANY") ? 3 : 7;
			return;
		}
		if (subject != null && is(tk, "NOT") && !isRelation(peek()))
			not = true;
		else
			tm.ungetToken();
		if (subject != null && subject.type == 4 && isRelation(peek())) {
			type = 6;
			cond = new Condition(new SimpleCondition(subject.expr, false, kw, par, p, t, err));
			return;
		}
		TokenManager.Marker mk = tm.getMarker();
		// parentheses opened first may enclose a condition, so they are counted as Condition counts them
		int[] openPar = { 0 };
		while (tm.getToken().getToknum() == '(')
			openPar[0]++;
		tm.ungetToken();
		expr = new Expression(openPar, kw, par, p, t, err);
		if (expr.isVoid())
			throw new UnexpectedTokenException(tm.getToken(), error);
		if (expr.getType() == 1 || isRelation(peek()) || is(peek(), "AND") || is(peek(), "OR")) {
			tm.rewindToMarker(mk);
			cond = new Condition(kw, par, p, t, err);
			expr = null;
			type = 5;
			return;
		}
		if (openPar[0] > 0) {
			// parentheses around the expression alone: read again with them
			tm.rewindToMarker(mk);
			expr = new Expression(new int[] { 0 }, kw, par, p, t, err);
		}
		type = 4;
		if (subject != null && optional("THRU", "THROUGH"))
			exprThru = new Expression(new int[] { 0 }, kw, par, p, t, err);
	}

	private static boolean isRelation(Token tk) {
		int n = tk.getToknum();
		return n == '=' || n == '<' || n == '>' || n == '!'
				|| RELATION_START.contains(" " + tk.getWord() + " ") && is(tk, tk.getWord());
	}

	public int getType() {
		return type;
	}

	public boolean isNot() {
		return not;
	}

	public Condition getCond() {
		return cond;
	}

	public Expression getExpr() {
		return expr;
	}

	public Expression getExprThru() {
		return exprThru;
	}

	public Block getBlock() {
		return block;
	}
}
