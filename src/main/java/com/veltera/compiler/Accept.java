package com.veltera.compiler;

/**
 * ACCEPT [item] [FROM DATE [YYYYMMDD] | DAY [YYYYDDD] | DAY-OF-WEEK | TIME | SYSTEM-INFO |
 * COMMAND-LINE | ENVIRONMENT name | ENVIRONMENT-VALUE | ENVIRONMENT-NAME | device]
 * [screen phrases] [ON EXCEPTION ...] [END-ACCEPT]. getType tells the source: 0 the console, 1 TIME, 2 DATE,
 * 3 DAY, 4 DAY-OF-WEEK, 5 a device, 6 SYSTEM-INFO, 8 ENVIRONMENT name, 9 COMMAND-LINE,
 * 14 DATE YYYYMMDD, 15 DAY YYYYDDD, 18 the terminal, 20 ENVIRONMENT-VALUE, 21 ENVIRONMENT-NAME.
 */
public class Accept extends Verb {

	private VariableName variableName;
	private int type = 0;
	private VariableName environmentVariableName;
	private Token environmentVariableToken;
	private ScreenAttribute screenAttribute = new ScreenAttribute();
	private Block[] exception;

	public Accept(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		if (peek().getToknum() == T_WORD)
			variableName = variable();
		if (optional("FROM")) {
			Token tk = tm.getToken();
			switch (tk.getWord()) {
			case "TIME": type = 1; break;
			case "DATE": type = optional("YYYYMMDD") ? 14 : 2; break;
			case "DAY": type = optional("YYYYDDD") ? 15 : 3; break;
			case "DAY-OF-WEEK": type = 4; break;
			case "SYSTEM-INFO": type = 6; break;
			case "TERMINAL-INFO": type = 18; break;
			case "COMMAND-LINE": type = 9; break;
			case "ENVIRONMENT-VALUE": type = 20; break;
			case "ENVIRONMENT-NAME": type = 21; break;
			case "ENVIRONMENT":
				type = 8;
				Object o = operand();
				if (o instanceof VariableName)
					environmentVariableName = (VariableName) o;
				else
					environmentVariableToken = (Token) o;
				break;
			default:
				if (tk.getToknum() != T_WORD && !is(tk, "CONSOLE"))
					throw new UnexpectedTokenException(tk, error);
				type = 5;
			}
		}
		while (screenAttribute.read(this))
			;
		exception = handlers("EXCEPTION");
		end("END-ACCEPT");
	}

	public int getType() {
		return type;
	}

	public VariableName getVariableName() {
		return variableName;
	}

	public VariableName getEnvironmentVariableName() {
		return environmentVariableName;
	}

	public Token getEnvironmentVariableToken() {
		return environmentVariableToken;
	}

	public Block getOnException() {
		return exception[0];
	}

	public Block getNotOnException() {
		return exception[1];
	}
}
