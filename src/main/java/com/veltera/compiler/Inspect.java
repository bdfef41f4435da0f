package com.veltera.compiler;

import java.util.Vector;

/**
 * INSPECT item TALLYING {counter FOR {CHARACTERS | {ALL | LEADING} operand}...}...
 * [REPLACING {CHARACTERS BY operand | {ALL | LEADING | FIRST} operand BY operand}...]
 * | INSPECT item CONVERTING operand TO operand; each phrase may end in
 * {BEFORE | AFTER} [INITIAL] operand.
 */
public class Inspect extends Verb {

	/** One phrase: its counter (TALLYING), mode, operands and BEFORE/AFTER delimiter. */
	public static class Phrase {
		VariableName counter;
		Token mode;
		Object operand;
		Object by;
		Token beforeAfter;
		Object delimiter;

		public VariableName getCounter() {
			return counter;
		}

		/** CHARACTERS, ALL, LEADING, FIRST, or CONVERTING. */
		public Token getMode() {
			return mode;
		}

		public Object getOperand() {
			return operand;
		}

		/** The replacing (or CONVERTING TO) operand. */
		public Object getBy() {
			return by;
		}

		public Token getBeforeAfter() {
			return beforeAfter;
		}

		public Object getDelimiter() {
			return delimiter;
		}
	}

	private VariableName item;
	private Vector tallying = new Vector();
	private Vector replacing = new Vector();

	public Inspect(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		item = variable();
		Token converting = optionalToken("CONVERTING");
		if (converting != null) {
			Phrase ph = new Phrase();
			ph.mode = converting;
			ph.operand = operand();
			expect("TO");
			ph.by = operand();
			delimiter(ph);
			replacing.addElement(ph);
			return;
		}
		boolean any = false;
		if (optional("TALLYING")) {
			any = true;
			while (peek().getToknum() == T_WORD) {
				VariableName counter = variable();
				expect("FOR");
				Token mode;
				while ((mode = optionalToken("CHARACTERS", "ALL", "LEADING")) != null) {
					do {
						Phrase ph = new Phrase();
						ph.counter = counter;
						ph.mode = mode;
						if (!is(mode, "CHARACTERS"))
							ph.operand = operand();
						delimiter(ph);
						tallying.addElement(ph);
					} while (!is(mode, "CHARACTERS") && isLiteral(peek()));
				}
			}
		}
		if (optional("REPLACING")) {
			any = true;
			Token mode;
			while ((mode = optionalToken("CHARACTERS", "ALL", "LEADING", "FIRST")) != null)
				do {
					Phrase ph = new Phrase();
					ph.mode = mode;
					if (!is(mode, "CHARACTERS"))
						ph.operand = operand();
					expect("BY");
					ph.by = operand();
					delimiter(ph);
					replacing.addElement(ph);
				} while (!is(mode, "CHARACTERS") && isLiteral(peek()));
		}
		if (!any)
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, peek(), "TALLYING", error);
	}

	private void delimiter(Phrase ph) throws GeneralErrorException, EndOfProgramException {
		ph.beforeAfter = optionalToken("BEFORE", "AFTER");
		if (ph.beforeAfter != null) {
			optional("INITIAL");
			ph.delimiter = operand();
		}
	}

	public VariableName getItem() {
		return item;
	}

	/** The TALLYING phrases (Inspect.Phrase). */
	public Vector getTallying() {
		return tallying;
	}

	/** The REPLACING phrases, or the one CONVERTING phrase (Inspect.Phrase). */
	public Vector getReplacing() {
		return replacing;
	}
}
