package com.veltera.compiler;

import java.util.Hashtable;

/**
 * The screen phrases of a DISPLAY or ACCEPT: [AT] LINE n, COL[UMN] n, POSITION n, SIZE n,
 * FOREGROUND-COLOR n, BACKGROUND-COLOR n, CONTROL item, ERASE [EOL | EOS | SCREEN], BELL,
 * HIGHLIGHT, REVERSE-VIDEO, BLINK, UNDERLINE, AUTO, SECURE, UPDATE, NO ADVANCING ..., each
 * kept under its word with its operand (Token or VariableName) or TRUE.
 */
public class ScreenAttribute {

	private static final String WITH_OPERAND = " LINE COL COLUMN POSITION SIZE FOREGROUND-COLOR BACKGROUND-COLOR"
			+ " CONTROL COLOR PROMPT AT ";
	private static final String FLAGS = " ERASE BELL BEEP HIGHLIGHT LOWLIGHT REVERSE-VIDEO REVERSED BLINK UNDERLINE AUTO"
			+ " AUTO-SKIP SECURE UPDATE NO-ECHO REQUIRED FULL TAB CONVERSION BLANK ";

	private Hashtable attributes = new Hashtable();

	/** Reads one phrase, or WITH before one; false when the next word begins none. */
	boolean read(Verb v) throws GeneralErrorException, EndOfProgramException {
		Token tk = v.tm.getToken();
		String w = Verb.is(tk, tk.getWord()) ? tk.getWord() : "";
		if (w.equals("WITH"))
			return true;
		if (w.equals("NO") && v.optional("ADVANCING")) {
			attributes.put("NO ADVANCING", Boolean.TRUE);
			return true;
		}
		if (w.equals("ERASE") || w.equals("BLANK")) {
			Token what = v.optionalToken("EOL", "EOS", "SCREEN", "LINE");
			attributes.put(w, what == null ? (Object) Boolean.TRUE : what);
			return true;
		}
		if (WITH_OPERAND.contains(" " + w + " ")) {
			if (w.equals("AT") && v.isOperand(v.peek()) || !w.equals("AT")) {
				v.optional("NUMBER", "IS");
				v.optional("PLUS");
				attributes.put(w.equals("COL") || w.equals("COLUMN") ? "COLUMN" : w, v.operand());
			}
			return true;
		}
		if (FLAGS.contains(" " + w + " ")) {
			attributes.put(w, Boolean.TRUE);
			return true;
		}
		v.tm.ungetToken();
		return false;
	}

	/** The phrase's operand, TRUE for a phrase without one, or null when it is not given. */
	public Object get(String word) {
		return attributes.get(word);
	}

	public boolean getAttrNOADVANCING() {
		return attributes.containsKey("NO ADVANCING");
	}
}
