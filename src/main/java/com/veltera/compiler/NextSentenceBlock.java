package com.veltera.compiler;

/**
 * Marks the start of a sentence that holds NEXT SENTENCE; its End follows the sentence's last
 * statement.
 */
public class NextSentenceBlock extends Verb {

	/** The end of the sentence. */
	public class End extends Verb {

		End(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
			super(kw, par, p, t, err);
		}
	}

	private static int counter = 0;

	private String name = "ns" + ++counter;
	private End end;

	NextSentenceBlock(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		end = new End(kw, par, p, t, err);
	}

	static void resetCounter() {
		counter = 0;
	}

	/** The label of the sentence in the generated code. */
	public String getName() {
		return name;
	}

	public End getEnd() {
		return end;
	}
}
