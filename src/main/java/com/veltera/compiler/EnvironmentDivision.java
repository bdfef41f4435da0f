package com.veltera.compiler;

import java.util.Vector;

/**
 * ENVIRONMENT DIVISION: the CONFIGURATION SECTION, and the INPUT-OUTPUT SECTION with the SELECT
 * entries of FILE-CONTROL and the I-O-CONTROL paragraph (passed over).
 */
public class EnvironmentDivision implements CobolToken, ErrorsNumbers {

	private ConfigurationSection configurationSection;
	private Vector selects = new Vector();

	public EnvironmentDivision(Pcc p, TokenManager tm, Errors error, Token first)
			throws GeneralErrorException, EndOfProgramException {
		header(tm, error, "DIVISION");
		Token tk;
		while (true) {
			tk = tm.getToken();
			if (Verb.is(tk, "CONFIGURATION")) {
				header(tm, error, "SECTION");
				configurationSection = new ConfigurationSection(p, tm, error, tk);
			} else if (Verb.is(tk, "INPUT-OUTPUT"))
				header(tm, error, "SECTION");
			else if (Verb.is(tk, "FILE-CONTROL")) {
				period(tm, error);
				while (Verb.is(tk = tm.getToken(), "SELECT"))
					try {
						Select sel = new Select(p, tm, error, tk);
						selects.addElement(sel);
						p.addSelect(sel);
					} catch (GeneralErrorException e) {
						while (tm.getToken().getToknum() != T_PERIOD)
							;
					}
				tm.ungetToken();
			} else if (Verb.is(tk, "I-O-CONTROL")) {
				// SAME RECORD AREA FOR files: each file after the first shares the first one's record
				period(tm, error);
				while (!isHeader(tk = tm.getToken()))
					if (Verb.is(tk, "SAME") && Verb.is(tm.getToken(), "RECORD")) {
						Select shared = null;
						while (!isHeader(tk = tm.getToken()) && tk.getToknum() != T_PERIOD && !Verb.is(tk, "SAME")
								&& !Verb.is(tk, "RERUN") && !Verb.is(tk, "MULTIPLE") && !Verb.is(tk, "APPLY")) {
							Select sel = p.getSelect(tk.getWord());
							if (sel != null && shared == null)
								shared = sel;
							else if (sel != null)
								sel.setSameRecordArea(shared);
						}
						tm.ungetToken();
					}
				tm.ungetToken();
			} else
				break;
		}
		tm.ungetToken();
	}

	private static final String HEADERS = " IDENTIFICATION ID ENVIRONMENT DATA PROCEDURE CONFIGURATION INPUT-OUTPUT"
			+ " SOURCE-COMPUTER OBJECT-COMPUTER SPECIAL-NAMES REPOSITORY FILE-CONTROL I-O-CONTROL FACTORY OBJECT END ";

	/** Whether tk begins a division, section or paragraph of the first divisions, or ends a program. */
	static boolean isHeader(Token tk) {
		return HEADERS.contains(" " + tk.getWord() + " ") && Verb.is(tk, tk.getWord());
	}

	/** Reads "word ." after a division's or section's name. */
	static void header(TokenManager tm, Errors error, String word) throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (!Verb.is(tk, word))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, word, error);
		period(tm, error);
	}

	static void period(TokenManager tm, Errors error) throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (tk.getToknum() != T_PERIOD)
			throw new GeneralErrorException(E_MISSING_DOT, S_S_ERROR, tk, null, error);
	}

	public ConfigurationSection getConfigurationSection() {
		return configurationSection;
	}

	/** The files of FILE-CONTROL (Select). */
	public Vector getSelects() {
		return selects;
	}
}
