/*
 * Keeps the form of EXIT that was read as a word in what, and the is... tests compare against it.
 * An empty what means a bare EXIT.
 */
package com.veltera.compiler;

/**
 * EXIT [PROGRAM | METHOD | PERFORM [CYCLE] | SECTION | PARAGRAPH]; a bare EXIT does nothing.
 */
public class Exit extends Verb {

	private String what = "";

	public Exit(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		// PERFORM is tested apart because CYCLE may follow it. Both forms count as EXIT PERFORM.
		Token tk = optionalToken("PROGRAM", "METHOD", "SECTION", "PARAGRAPH");
		if (tk != null)
			what = tk.getWord();
		else if (optional("PERFORM"))
			what = optional("CYCLE") ? "CYCLE" : "PERFORM";
		// A GIVING or RETURNING operand is read only after PROGRAM or METHOD, and the result of
		// operand() is not stored here.
		if (isExitProgram() && optional("GIVING", "RETURNING"))
			operand();
	}

	public boolean isExitProgram() {
		return what.equals("PROGRAM") || what.equals("METHOD");
	}

	/** EXIT PERFORM, with or without CYCLE. */
	public boolean isExitPerform() {
		return what.equals("PERFORM") || what.equals("CYCLE");
	}

	public boolean isExitPerformCycle() {
		return what.equals("CYCLE");
	}

	public boolean isExitSection() {
		return what.equals("SECTION");
	}

	public boolean isExitParagraph() {
		return what.equals("PARAGRAPH");
	}
}
