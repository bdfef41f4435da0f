package com.veltera.compiler;

import java.util.Vector;

/**
 * PERFORM [procedure [THRU procedure]] [n TIMES | [WITH TEST BEFORE|AFTER] UNTIL condition |
 * [WITH TEST ...] VARYING item FROM x BY y UNTIL condition [AFTER item FROM x BY y UNTIL
 * condition]...], with the statements and END-PERFORM when no procedure is named.
 */
public class Perform extends Verb {

	/** One VARYING or AFTER phrase. */
	public static class Varying {
		VariableName variable;
		Object from;
		Object by;
		Condition until;

		public VariableName getVariable() {
			return variable;
		}

		/** Token for a literal, VariableName for data. */
		public Object getFrom() {
			return from;
		}

		public Object getBy() {
			return by;
		}

		public Condition getUntil() {
			return until;
		}
	}

	private ParagraphRef procedure;
	private ParagraphRef thru;
	private Object times;
	private boolean testAfter;
	private Condition until;
	private Vector varyings = new Vector();
	private Block block;

	public Perform(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		Token tk = tm.getToken();
		Token after = tm.getToken();
		tm.ungetToken();
		tm.ungetToken();
		if ((tk.getToknum() == T_WORD || tk.getToknum() == T_NUMERIC) && !is(after, "TIMES")) {
			procedure = procedure();
			if (optional("THRU", "THROUGH"))
				thru = procedure();
		}
		if (isOperand(peek()) && !is(peek(), "VARYING")) {
			times = operand();
			expect("TIMES");
		} else {
			Token with = optionalToken("WITH", "TEST");
			if (with != null) {
				if (is(with, "WITH"))
					expect("TEST");
				testAfter = optional("AFTER");
				if (!testAfter)
					expect("BEFORE");
			}
			if (optional("UNTIL"))
				until = new Condition(kw, par, p, t, err);
			else if (optional("VARYING"))
				do {
					Varying v = new Varying();
					v.variable = variable();
					expect("FROM");
					v.from = operand();
					expect("BY");
					v.by = operand();
					expect("UNTIL");
					v.until = new Condition(kw, par, p, t, err);
					varyings.addElement(v);
				} while (optional("AFTER"));
		}
		if (procedure == null) {
			block = new Block(par.getParent(), this, p, t, err);
			expect("END-PERFORM");
		}
	}

	public ParagraphRef getProcedure() {
		return procedure;
	}

	public ParagraphRef getThru() {
		return thru;
	}

	/** The TIMES count: Token for a literal, VariableName for data, or null. */
	public Object getTimes() {
		return times;
	}

	public boolean isTestAfter() {
		return testAfter;
	}

	public Condition getUntil() {
		return until;
	}

	/** The VARYING phrase then the AFTER phrases (Perform.Varying). */
	public Vector getVaryings() {
		return varyings;
	}

	/** The inline statements, or null. */
	public Block getBlock() {
		return block;
	}
}
