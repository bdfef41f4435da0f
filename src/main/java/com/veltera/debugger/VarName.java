/*
 * Reads a COBOL data reference from the DebugTM token stream into a name, its qualifiers and its
 * subscripts, and toString writes it back in one form.
 */
package com.veltera.debugger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A COBOL reference typed in a command: a name, its OF/IN qualifiers and its subscripts in
 * parentheses, read from the tokenizer.
 */
public class VarName implements Serializable {

	private final String name;
	private final List qualifiers = new ArrayList();
	private final List subscripts = new ArrayList();

	public VarName(DebugTM tm) throws DebuggerException {
		name = tm.getToken();
		// The first token must be a valid identifier; the error quotes it, or carries null when no
		// token is left.
		if (name == null || !DebugUtilities.isValidCobolIdentifierName(name))
			throw new DebuggerException(5, name != null ? "'" + name + "'" : null);
		String tk;
		while ((tk = tm.getToken()) != null) {
			if (tk.equalsIgnoreCase("of") || tk.equalsIgnoreCase("in")) {
				tk = tm.getToken();
				if (tk == null || !DebugUtilities.isValidCobolIdentifierName(tk))
					throw new DebuggerException(5);
				qualifiers.add(tk);
			} else if (tk.equals("(")) {
				// Commas are skipped, and each other token before ")" becomes a subscript.
				while ((tk = tm.getToken()) != null && !tk.equals(")")) {
					if (!tk.equals(","))
						subscripts.add(tk);
				}
				// It is an error when the tokens run out before ")", or when no subscript has been
				// collected.
				if (tk == null || subscripts.isEmpty())
					throw new DebuggerException(5);
			} else {
				// The unrecognised token is pushed back so that the caller reads it next.
				tm.ungetToken();
				break;
			}
		}
	}

	public String getName() {
		return name;
	}

	/** The qualifiers, innermost first. */
	public List getQualifiers() {
		return qualifiers;
	}

	/** The subscripts as typed: numbers or names. */
	public List getSubscripts() {
		return subscripts;
	}

	public String toString() {
		// Example: the tokens A IN B ( 1 , I ) print as "A OF B(1,I)".
		StringBuffer sb = new StringBuffer(name);
		for (int i = 0; i < qualifiers.size(); i++)
			sb.append(" OF ").append(qualifiers.get(i));
		if (!subscripts.isEmpty()) {
			sb.append('(');
			for (int i = 0; i < subscripts.size(); i++)
				sb.append(i > 0 ? "," : "").append(subscripts.get(i));
			sb.append(')');
		}
		return sb.toString();
	}
}
