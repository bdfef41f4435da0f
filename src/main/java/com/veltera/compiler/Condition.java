package com.veltera.compiler;

/**
 * A condition: a simple condition, or NOT, AND and OR over conditions, with parentheses. In an
 * abbreviated combined relation ("A > B OR C") a simple condition takes the subject and the
 * operator of the one before it.
 */
public class Condition implements CobolToken, ErrorsNumbers {

	public static final int SIMPLE = 0;
	public static final int AND = 1;
	public static final int OR = 2;
	public static final int NOT = 3;

	private int type;
	private Condition left;
	private Condition right;
	private SimpleCondition simple;

	/** What the parse of one condition shares: where it is, and the last subject and operator. */
	private static class Parser {
		Token keyWord;
		Block parent;
		Pcc pc;
		TokenManager tm;
		Errors error;
		Expression lastLeft;
		int lastOp;
	}

	private Condition(int type, Condition left, Condition right) {
		this.type = type;
		this.left = left;
		this.right = right;
	}

	/** A condition of one simple condition already read. */
	Condition(SimpleCondition sc) {
		type = SIMPLE;
		simple = sc;
	}

	public Condition(Token kw, Block parent, Pcc pc, TokenManager tm, Errors error)
			throws GeneralErrorException, EndOfProgramException {
		Parser p = new Parser();
		p.keyWord = kw;
		p.parent = parent;
		p.pc = pc;
		p.tm = tm;
		p.error = error;
		Condition c = or(p, null);
		type = c.type;
		left = c.left;
		right = c.right;
		simple = c.simple;
	}

	/** An OR chain; first, when given, is the condition that begins it. */
	private static Condition or(Parser p, Condition first) throws GeneralErrorException, EndOfProgramException {
		Condition c = and(p, first);
		while (Verb.is(p.tm.getToken(), "OR"))
			c = new Condition(OR, c, and(p, null));
		p.tm.ungetToken();
		return c;
	}

	private static Condition and(Parser p, Condition first) throws GeneralErrorException, EndOfProgramException {
		Condition c = first != null ? first : not(p);
		while (Verb.is(p.tm.getToken(), "AND"))
			c = new Condition(AND, c, not(p));
		p.tm.ungetToken();
		return c;
	}

	private static Condition not(Parser p) throws GeneralErrorException, EndOfProgramException {
		if (!Verb.is(p.tm.getToken(), "NOT")) {
			p.tm.ungetToken();
			return primary(p);
		}
		Token tk = p.tm.getToken();
		p.tm.ungetToken();
		int n = tk.getToknum();
		if (p.lastLeft != null && (n == '=' || n == '<' || n == '>' || Verb.is(tk, "GREATER") || Verb.is(tk, "LESS")
				|| Verb.is(tk, "EQUAL")))
			return simple(p, new SimpleCondition(p.lastLeft, true, p.keyWord, p.parent, p.pc, p.tm, p.error));
		return new Condition(NOT, not(p), null);
	}

	/** A simple condition, or a parenthesized condition, with the parentheses opened before it. */
	private static Condition primary(Parser p) throws GeneralErrorException, EndOfProgramException {
		int[] openPar = { 0 };
		Token tk;
		while ((tk = p.tm.getToken()).getToknum() == '(')
			openPar[0]++;
		p.tm.ungetToken();
		Condition first;
		if (openPar[0] > 0 && Verb.is(tk, "NOT"))
			first = not(p);
		else
			first = simple(p, new SimpleCondition(openPar, p.lastLeft, p.lastOp, p.keyWord, p.parent, p.pc, p.tm, p.error));
		for (int i = 0; i < openPar[0]; i++) {
			first = or(p, first);
			if ((tk = p.tm.getToken()).getToknum() != ')')
				throw new GeneralErrorException(E_UNBALANCED_PARENTHESIS, S_S_ERROR, tk, tk.getWord(), p.error);
		}
		return first;
	}

	private static Condition simple(Parser p, SimpleCondition sc) throws GeneralErrorException, EndOfProgramException {
		if (!sc.isFullCondition())
			throw new IllegalConditionException(p.tm.getToken(), p.error);
		if (sc.left.getType() != 1 && (sc.op & ~SimpleCondition.OP_NOT) != SimpleCondition.OP_C_UNSET) {
			p.lastLeft = sc.left;
			p.lastOp = sc.op;
		}
		Condition c = new Condition(SIMPLE, null, null);
		c.simple = sc;
		return c;
	}

	/** SIMPLE, AND, OR or NOT. */
	public int getType() {
		return type;
	}

	public Condition getLeft() {
		return left;
	}

	public Condition getRight() {
		return right;
	}

	public SimpleCondition getSimpleCondition() {
		return simple;
	}
}
