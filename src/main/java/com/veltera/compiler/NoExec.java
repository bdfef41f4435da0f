package com.veltera.compiler;

/**
 * An EXEC block that is passed over (with -noexec): EXEC type ... END-EXEC.
 */
public class NoExec extends Verb {

	private Token type;

	public NoExec(Token kw, Token type, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		this.type = type;
		Token tk;
		while (!is(tk = tm.getToken(), "END-EXEC"))
			if (tk.getToknum() == T_PERIOD)
				throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, "END-EXEC", error);
	}

	/** The word after EXEC. */
	public Token getType() {
		return type;
	}
}
