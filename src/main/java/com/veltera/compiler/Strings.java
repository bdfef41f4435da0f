/*
 * Parses STRING into two parallel vectors, each source operand at the same index as its delimiter,
 * then the INTO item, an optional pointer, the OVERFLOW handlers and END-STRING.
 */
package com.veltera.compiler;

import java.util.Vector;

/**
 * STRING {operands DELIMITED [BY] {SIZE | operand}}... INTO item [WITH POINTER item]
 * [[NOT] ON OVERFLOW ...] [END-STRING].
 */
public class Strings extends Verb {

	private Vector sources = new Vector();
	/** For each source, its delimiter: an operand, or null for SIZE. */
	private Vector delimiters = new Vector();
	private VariableName into;
	private VariableName pointer;
	private Block[] overflow;

	public Strings(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		// Groups repeat until INTO is next, and each group needs at least one operand, else an
		// identifier error is raised at the current token.
		do {
			Vector ops = operands();
			if (ops.isEmpty())
				throw new GeneralErrorException(E_IDENTIFIER_EXPECTED, S_S_ERROR, peek(), peek().getWord(), error);
			Object delimiter = null;
			if (optional("DELIMITED")) {
				optional("BY");
				delimiter = optional("SIZE") ? null : operand();
			}
			// Every operand of a group shares that group's delimiter, so "A B DELIMITED BY SIZE"
			// adds A and B, each with null.
			for (int i = 0; i < ops.size(); i++) {
				sources.addElement(ops.get(i));
				delimiters.addElement(delimiter);
			}
		} while (!is(peek(), "INTO"));
		expect("INTO");
		into = variable();
		// Because | evaluates both sides, WITH alone, POINTER alone or both lead to the pointer
		// item.
		if (optional("WITH") | optional("POINTER"))
			pointer = variable();
		overflow = handlers("OVERFLOW");
		end("END-STRING");
	}

	public Vector getSources() {
		return sources;
	}

	public Vector getDelimiters() {
		return delimiters;
	}

	public VariableName getInto() {
		return into;
	}

	public VariableName getPointer() {
		return pointer;
	}

	public Block[] getOverflow() {
		return overflow;
	}
}
