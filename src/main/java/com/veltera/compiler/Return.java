package com.veltera.compiler;

/**
 * RETURN file [RECORD] [INTO item] [NOT] AT END ... [END-RETURN]: takes a record from the SORT.
 */
public class Return extends Verb {

	private Select select;
	private VariableName into;
	private Block[] atEnd;

	public Return(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		select = file();
		optional("RECORD");
		if (optional("INTO"))
			into = variable();
		atEnd = handlers("END");
		end("END-RETURN");
	}

	public Select getSelect() {
		return select;
	}

	public VariableName getInto() {
		return into;
	}

	public Block[] getAtEnd() {
		return atEnd;
	}
}
