package com.veltera.compiler;

/**
 * CALL program [USING arguments] [RETURNING | GIVING item] [ON EXCEPTION | OVERFLOW ...]
 * [END-CALL]. The program is a literal or a data item that holds its name.
 */
public class Call extends Verb {

	private Token nameToken;
	private VariableName nameVar;
	private VerbList usings = new VerbList();
	private VariableName returning;
	private boolean propagate;
	private Block[] exception;

	public Call(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		Object name = operand();
		if (name instanceof Token)
			nameToken = (Token) name;
		else
			nameVar = (VariableName) name;
		if (optional("USING")) {
			Using u = null;
			while (isOperand(peek()) || is(peek(), "BY") || is(peek(), "OMITTED") || is(peek(), "REFERENCE")
					|| is(peek(), "CONTENT") || is(peek(), "VALUE"))
				usings.addItem(u = new Using(kw, par, p, t, err, u));
		}
		if (optional("RETURNING", "GIVING"))
			returning = variable();
		if (peek().getToknum() == T_WORD && peek().getWord().equals("PROPAGATE")) {
			tm.getToken();
			propagate = true;
		}
		exception = handlers("EXCEPTION");
		if (exception[0] == null)
			exception[0] = handlers("OVERFLOW")[0];
		end("END-CALL");
	}

	public Token getNameToken() {
		return nameToken != null ? nameToken : nameVar.getNameToken();
	}

	/** The item that holds the program's name, or null when a literal names it. */
	public VariableName getNameVar() {
		return nameVar;
	}

	/** The arguments (Using). */
	public VerbList getUsings() {
		return usings;
	}

	public VariableName getReturning() {
		return returning;
	}

	public boolean isPropagate() {
		return propagate;
	}

	public Block getOnException() {
		return exception[0];
	}

	public Block getNotOnException() {
		return exception[1];
	}
}
