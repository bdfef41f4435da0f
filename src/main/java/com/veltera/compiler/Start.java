/*
 * Parses START in token order: the file, then either FIRST or LAST or else a KEY relation and
 * item, then the INVALID KEY handlers and END-START; the getters only return what the constructor
 * stored.
 */
package com.veltera.compiler;

/**
 * START file [FIRST | LAST | KEY [IS] relation item] [[NOT] INVALID KEY ...] [END-START].
 */
public class Start extends Verb {

	private Select select;
	private Token position;
	private int relation;
	private VariableName key;
	private Block[] invalidKey;

	public Start(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		select = file();
		position = optionalToken("FIRST", "LAST");
		// KEY is tried only when neither FIRST nor LAST came, so with a position the relation
		// stays 0 and the key stays null.
		if (position == null && optional("KEY")) {
			optional("IS");
			relation = relation();
			key = variable();
		}
		invalidKey = handlers("INVALID KEY");
		end("END-START");
	}

	/** One of SimpleCondition's OP_ values, with OP_NOT for NOT. */
	private int relation() throws GeneralErrorException, EndOfProgramException {
		// NOT is kept as a flag ORed onto the operator, so "NOT <" returns OP_LT | OP_NOT.
		int not = optional("NOT") ? SimpleCondition.OP_NOT : 0;
		Token tk = tm.getToken();
		int op;
		if (tk.getToknum() == '=' || is(tk, "EQUAL") || is(tk, "EQUALS"))
			op = SimpleCondition.OP_EQ;
		else if (tk.getToknum() == '>' || is(tk, "GREATER") || is(tk, "EXCEEDS"))
			op = SimpleCondition.OP_GT;
		else if (tk.getToknum() == '<' || is(tk, "LESS"))
			op = SimpleCondition.OP_LT;
		else
			throw new UnexpectedTokenException(tk, error);
		optional("THAN", "TO");
		// Because | evaluates both sides, OR is consumed before the peek: "GREATER THAN OR EQUAL"
		// takes OR and then reads EQUAL, while ">=" finds '=' at once; either turns OP_GT into
		// OP_GE, and OP_LT into OP_LE.
		if (op != SimpleCondition.OP_EQ && (optional("OR") | peek().getToknum() == '=')) {
			Token eq = tm.getToken();
			if (eq.getToknum() != '=' && !is(eq, "EQUAL"))
				throw new UnexpectedTokenException(eq, error);
			op = op == SimpleCondition.OP_GT ? SimpleCondition.OP_GE : SimpleCondition.OP_LE;
			optional("TO");
		}
		return op | not;
	}

	public Select getSelect() {
		return select;
	}

	/** FIRST or LAST, or null. */
	public Token getPosition() {
		return position;
	}

	public int getRelation() {
		return relation;
	}

	public VariableName getKey() {
		return key;
	}

	public Block[] getInvKey() {
		return invalidKey;
	}
}
