package com.veltera.compiler;

/**
 * CONFIGURATION SECTION: SOURCE-COMPUTER, OBJECT-COMPUTER (PROGRAM COLLATING SEQUENCE),
 * SPECIAL-NAMES and REPOSITORY.
 */
public class ConfigurationSection implements CobolToken, ErrorsNumbers {

	private SpecialNames specialNames = new SpecialNames();
	private Token collatingSequence;
	private Pcc pc;

	public ConfigurationSection(Pcc p, TokenManager tm, Errors error, Token first)
			throws GeneralErrorException, EndOfProgramException {
		pc = p;
		Token tk;
		while (true) {
			tk = tm.getToken();
			if (Verb.is(tk, "SPECIAL-NAMES")) {
				EnvironmentDivision.period(tm, error);
				specialNames = new SpecialNames(p, tm, error);
			} else if (Verb.is(tk, "SOURCE-COMPUTER") || Verb.is(tk, "OBJECT-COMPUTER") || Verb.is(tk, "REPOSITORY")) {
				EnvironmentDivision.period(tm, error);
				// the entry runs to its period; a paragraph without an entry ends at the next one
				while ((tk = tm.getToken()).getToknum() != T_PERIOD && !EnvironmentDivision.isHeader(tk))
					if (Verb.is(tk, "SEQUENCE")) {
						if (Verb.is(tk = tm.getToken(), "IS"))
							tk = tm.getToken();
						collatingSequence = tk;
					}
				if (tk.getToknum() != T_PERIOD)
					tm.ungetToken();
			} else
				break;
		}
		tm.ungetToken();
	}

	public SpecialNames getSpecialNames() {
		return specialNames;
	}

	/** The alphabet of PROGRAM COLLATING SEQUENCE, or null. */
	public Alphabet getProgramCollatingSeq() {
		Object o = collatingSequence == null ? null : pc.getOtherName(collatingSequence.getWord());
		return o instanceof Alphabet ? (Alphabet) o : null;
	}
}
