/*
 * Parses DELETE into the file's Select and its INVALID KEY handler blocks. The calls read the
 * clauses in source order, so this order is the order DELETE accepts.
 */
package com.veltera.compiler;

/**
 * DELETE file [RECORD] [[NOT] INVALID KEY ...] [END-DELETE].
 */
public class Delete extends Verb {

	private Select select;
	private Block[] invalidKey;

	public Delete(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		select = file();
		optional("RECORD");
		invalidKey = handlers("INVALID KEY");
		end("END-DELETE");
	}

	public Select getSelect() {
		return select;
	}

	public Block[] getInvKey() {
		return invalidKey;
	}
}
