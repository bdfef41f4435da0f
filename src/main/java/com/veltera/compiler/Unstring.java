/*
 * Parses UNSTRING into its source item, its delimiters, and its receiving items, each with
 * optional DELIMITER and COUNT items, then optional POINTER and TALLYING items, the OVERFLOW
 * handlers and END-UNSTRING.
 */
package com.veltera.compiler;

import java.util.Vector;

/**
 * UNSTRING item [DELIMITED [BY] [ALL] operand [OR [ALL] operand]...] INTO {item [DELIMITER [IN]
 * item] [COUNT [IN] item]}... [WITH POINTER item] [TALLYING [IN] item] [[NOT] ON OVERFLOW ...]
 * [END-UNSTRING].
 */
public class Unstring extends Verb {

	/** One receiving item with its DELIMITER and COUNT items. */
	public static class Into {
		VariableName item;
		VariableName delimiter;
		VariableName count;

		public VariableName getItem() {
			return item;
		}

		public VariableName getDelimiter() {
			return delimiter;
		}

		public VariableName getCount() {
			return count;
		}
	}

	private VariableName source;
	private Vector delimiters = new Vector();
	/**
	 * Holds one Boolean per delimiter at the same index, true when ALL was written before it;
	 * isAllDelimiter(i) unboxes it, so i must be below delimiters.size().
	 */
	private Vector allDelimiters = new Vector();
	private Vector intos = new Vector();
	private VariableName pointer;
	private VariableName tallying;
	private Block[] overflow;

	public Unstring(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		source = variable();
		if (optional("DELIMITED")) {
			optional("BY");
			do {
				// Each pass adds to both vectors, so "BY ALL ',' OR ';'" gives delimiters ',' and
				// ';' with the flags true and false.
				allDelimiters.addElement(Boolean.valueOf(optional("ALL")));
				delimiters.addElement(operand());
			} while (optional("OR"));
		}
		expect("INTO");
		do {
			Into i = new Into();
			i.item = variable();
			if (optional("DELIMITER")) {
				optional("IN");
				i.delimiter = variable();
			}
			if (optional("COUNT")) {
				optional("IN");
				i.count = variable();
			}
			intos.addElement(i);
		} while (peek().getToknum() == T_WORD);
		// Because | evaluates both sides, WITH, POINTER or both lead to the pointer item.
		if (optional("WITH") | optional("POINTER"))
			pointer = variable();
		if (optional("TALLYING")) {
			optional("IN");
			tallying = variable();
		}
		overflow = handlers("OVERFLOW");
		end("END-UNSTRING");
	}

	public VariableName getSource() {
		return source;
	}

	public Vector getDelimiters() {
		return delimiters;
	}

	public boolean isAllDelimiter(int i) {
		return ((Boolean) allDelimiters.get(i)).booleanValue();
	}

	/** The receiving items (Unstring.Into). */
	public Vector getIntos() {
		return intos;
	}

	public VariableName getPointer() {
		return pointer;
	}

	public VariableName getTallying() {
		return tallying;
	}

	public Block[] getOverflow() {
		return overflow;
	}
}
