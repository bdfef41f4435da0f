package com.veltera.compiler;

/**
 * IF condition [THEN] statements | NEXT SENTENCE [ELSE statements | NEXT SENTENCE] [END-IF].
 */
public class If extends Verb {

	private Condition condition;
	private Block thenBlock;
	private Block elseBlock;

	public If(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		condition = new Condition(kw, par, p, t, err);
		optional("THEN");
		thenBlock = new Block(par.getParent(), this, p, t, err);
		if (optional("ELSE"))
			elseBlock = new Block(par.getParent(), this, p, t, err);
		end("END-IF");
	}

	public Condition getCondition() {
		return condition;
	}

	public Block getThenBlock() {
		return thenBlock;
	}

	public Block getElseBlock() {
		return elseBlock;
	}

	/** The NEXT SENTENCE that makes up a branch by itself, or null. */
	public NextSentence getNextSentence() {
		for (int b = 0; b < 2; b++) {
			Block block = b == 0 ? thenBlock : elseBlock;
			if (block != null && block.getVerbs().getItemNum() == 1 && block.getVerbs().getAt(0) instanceof NextSentence)
				return (NextSentence) block.getVerbs().getAt(0);
		}
		return null;
	}
}
