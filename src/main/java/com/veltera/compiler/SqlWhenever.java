package com.veltera.compiler;

/**
 * WHENEVER {SQLERROR | SQLWARNING | NOT FOUND} {CONTINUE | GO TO procedure | GOTO procedure |
 * PERFORM procedure | STOP RUN}: what the statements after it do on that condition.
 */
public class SqlWhenever extends SqlStatement {

	public VariableName sqlwarn0;
	private Verb imperative;

	SqlWhenever(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, false);
		sqlwarn0 = special("SQLWARN0");
		tm.getToken();
		Token tk = tm.getToken();
		int condition = tk.getWord().equalsIgnoreCase("SQLERROR") ? 0 : tk.getWord().equalsIgnoreCase("SQLWARNING") ? 1 : 2;
		if (condition == 2 && (!is(tk, "NOT") || !tm.getToken().getWord().equals("FOUND")))
			throw new UnexpectedTokenException(tk, error);
		tk = tm.getToken();
		if (is(tk, "GO") || tk.getWord().equals("GOTO"))
			imperative = new GoTo(tk, par, p, t, err);
		else if (is(tk, "PERFORM"))
			imperative = new Perform(tk, par, p, t, err);
		else if (is(tk, "STOP"))
			imperative = new Stop(tk, par, p, t, err);
		else if (!is(tk, "CONTINUE"))
			throw new UnexpectedTokenException(tk, error);
		expect("END-EXEC");
		p.setWhenever(condition, this);
	}

	/** The statement to run, or null for CONTINUE. */
	public Verb getImperative() {
		return imperative;
	}
}
