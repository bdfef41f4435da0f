package com.veltera.compiler;

/**
 * READ file [NEXT | PREVIOUS] [RECORD] [INTO item] [WITH [NO] LOCK | IGNORE LOCK] [KEY IS item]
 * [[NOT] AT END ...] [[NOT] INVALID KEY ...] [END-READ].
 */
public class Read extends Verb {

	private Select select;
	private Token direction;
	private VariableName into;
	private VariableName key;
	private Block[] atEnd;
	private Block[] invalidKey;

	public Read(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		select = file();
		direction = optionalToken("NEXT", "PREVIOUS");
		optional("RECORD");
		if (optional("INTO"))
			into = variable();
		if (optional("WITH"))
			optional("NO");
		else if (peek().getWord().equals("IGNORE"))
			tm.getToken();
		optional("LOCK");
		if (optional("KEY")) {
			optional("IS");
			key = variable();
		}
		atEnd = handlers("END");
		invalidKey = handlers("INVALID KEY");
		end("END-READ");
	}

	public Select getSelect() {
		return select;
	}

	/** NEXT or PREVIOUS, or null. */
	public Token getDirection() {
		return direction;
	}

	public VariableName getInto() {
		return into;
	}

	public VariableName getKey() {
		return key;
	}

	/** AT END's block, then NOT AT END's. */
	public Block[] getAtEnd() {
		return atEnd;
	}

	/** INVALID KEY's block, then NOT INVALID KEY's. */
	public Block[] getInvKey() {
		return invalidKey;
	}
}
