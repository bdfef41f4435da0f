package com.veltera.compiler;

/**
 * NEXT SENTENCE: goes on after the period of the sentence it is in.
 */
public class NextSentence extends Verb {

	private NextSentenceBlock nextSentenceBlock;
	private String deferredMethodName;

	public NextSentence(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		expect("SENTENCE");
		if (par.getParent() != null)
			par.getParent().hasNextSentence = true;
		p.getProcedureDivisionBeingRead().pendingNextSentences.addElement(this);
	}

	void setNextSentenceBlock(NextSentenceBlock nsb) {
		nextSentenceBlock = nsb;
	}

	/** The sentence it leaves. */
	public NextSentenceBlock getNextSentenceBlock() {
		return nextSentenceBlock;
	}

	public String getDeferredMethodName() {
		return deferredMethodName;
	}

	public void setDeferredMethodName(String name) {
		deferredMethodName = name;
	}
}
