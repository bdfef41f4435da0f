package com.veltera.compiler;

import java.util.Vector;

/**
 * DISPLAY operands [UPON device] [screen phrases, WITH NO ADVANCING] [ON EXCEPTION ...]
 * [END-DISPLAY].
 */
public class Display extends Verb {

	private Vector args;
	private String upon = "SYSOUT";
	private ScreenAttribute screenAttribute = new ScreenAttribute();

	public Display(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		args = operands();
		if (args.isEmpty())
			throw new GeneralErrorException(E_IDENTIFIER_EXPECTED, S_S_ERROR, peek(), peek().getWord(), error);
		while (true)
			if (optional("UPON"))
				upon = tm.getToken().getWord();
			else if (!screenAttribute.read(this))
				break;
		handlers("EXCEPTION");
		end("END-DISPLAY");
	}

	/** The operands: Token for a literal, VariableName for data. */
	public Vector getArgs() {
		return args;
	}

	public boolean isUponSysOut() {
		return upon.equals("SYSOUT") || upon.equals("CONSOLE") || pc.isMnemonic(upon, "CONSOLE");
	}

	public boolean isUponSysErr() {
		return upon.equals("SYSERR") || pc.isMnemonic(upon, "SYSERR");
	}

	public boolean isUponCommandLine() {
		return upon.equals("COMMAND-LINE");
	}

	public boolean isUponEnvironmentName() {
		return upon.equals("ENVIRONMENT-NAME");
	}

	public boolean isUponEnvironmentValue() {
		return upon.equals("ENVIRONMENT-VALUE");
	}

	/** Whether the first operand is an item of the screen section. */
	public boolean getIsScreenName() {
		return args.get(0) instanceof VariableName && pc.isScreenItem(((VariableName) args.get(0)).getVarDecl());
	}

	public ScreenAttribute getScreenAttribute() {
		return screenAttribute;
	}
}
