package com.veltera.compiler;

import java.util.Vector;

/**
 * SEARCH [ALL] table [VARYING item] [AT END ...] {WHEN condition {statements | NEXT SENTENCE}}...
 * [END-SEARCH].
 */
public class Search extends Verb {

	private boolean all;
	private VariableName table;
	private VariableName varying;
	private Block atEnd;
	private Vector whens = new Vector();
	private Vector blocks = new Vector();

	public Search(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		all = optional("ALL");
		table = variable();
		if (optional("VARYING"))
			varying = variable();
		atEnd = handlers("END")[0];
		Token when = expect("WHEN");
		while (when != null) {
			whens.addElement(new Condition(when, par, p, t, err));
			blocks.addElement(new Block(par.getParent(), this, p, t, err));
			when = optionalToken("WHEN");
		}
		end("END-SEARCH");
	}

	public boolean isAll() {
		return all;
	}

	public VariableName getTable() {
		return table;
	}

	public VariableName getVarying() {
		return varying;
	}

	public Block getAtEnd() {
		return atEnd;
	}

	/** The WHEN conditions (Condition), each with the block at the same index of getBlocks. */
	public Vector getWhens() {
		return whens;
	}

	public Vector getBlocks() {
		return blocks;
	}
}
