package com.veltera.compiler;

/**
 * ENTRY "name" [USING items]: another way into the program. Control falls into it from the
 * statement before unless that one leaves (GOBACK, STOP RUN, EXIT PROGRAM, GO TO).
 */
public class Entry extends Verb {

	private Token nameToken;
	private VariableNameList using = new VariableNameList();
	private boolean callRequired;
	private boolean byValue;

	public Entry(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		nameToken = tm.getToken();
		if (nameToken.getToknum() != T_ALPHANUMERIC)
			throw new GeneralErrorException(E_STRING_LITERAL_EXPECTED, S_S_ERROR, nameToken, nameToken.getWord(), error);
		if (optional("USING")) {
			optional("BY");
			if (!(byValue = optional("VALUE")))
				optional("REFERENCE");
			using = variables();
		}
		Verb before = par.getVerbs().getAt(par.getVerbs().getItemNum() - 1);
		callRequired = !(before instanceof Goback || before instanceof Stop || before instanceof GoTo
				|| before instanceof Exit && ((Exit) before).isExitProgram());
		p.addEntryPoint(this);
	}

	/** The literal that names the entry, quotes included. */
	public Token getNameToken() {
		return nameToken;
	}

	public VariableNameList getUsing() {
		return using;
	}

	/** Whether the USING items are passed BY VALUE. */
	public boolean isByValue() {
		return byValue;
	}

	/** The entry's method name in the generated class, with "()" after it. */
	public String getMethodName() {
		String w = nameToken.getWord();
		return "entry_" + w.substring(1, w.length() - 1).replaceAll("[^A-Za-z0-9_]", "_") + "()";
	}

	public boolean isCallRequired() {
		return callRequired;
	}
}
