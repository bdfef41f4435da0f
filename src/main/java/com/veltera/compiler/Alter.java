package com.veltera.compiler;

import java.util.ArrayList;
import java.util.List;

/**
 * ALTER procedure TO [PROCEED TO] procedure [, procedure TO ...].
 */
public class Alter extends Verb {

	/** One procedure whose GO TO is set to a new target. */
	public static class AlterElement {
		private ParagraphRef thingToAlter;
		private ParagraphRef newTarget;

		public ParagraphRef getThingToAlter() {
			return thingToAlter;
		}

		public ParagraphRef getNewTarget() {
			return newTarget;
		}
	}

	private List<AlterElement> alterElements = new ArrayList<AlterElement>();

	public Alter(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		do {
			AlterElement ae = new AlterElement();
			ae.thingToAlter = procedure();
			expect("TO");
			if (optional("PROCEED"))
				expect("TO");
			ae.newTarget = procedure();
			alterElements.add(ae);
		} while (peek().getToknum() == T_WORD);
	}

	public List<AlterElement> getAlterElements() {
		return alterElements;
	}
}
