/*
 * Reads the subjects, then the objects of every WHEN into one flat list. Each object is paired
 * with the subject at its position, and the objects of one WHEN share one statement block.
 */
package com.veltera.compiler;

/**
 * EVALUATE subject [ALSO subject]... {WHEN object [ALSO object]... statements}...
 * [WHEN OTHER statements] [END-EVALUATE].
 */
public class Evaluate extends Verb {

	private VerbList subjectSet = new VerbList();
	private VerbList objectSet = new VerbList();

	public Evaluate(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		do
			subjectSet.addItem(new EvaluateSuObject(kw, par, p, t, err, null));
		while (optional("ALSO"));
		Token when = expect("WHEN");
		boolean other = false;
		while (when != null) {
			// other tells whether the last object of the previous WHEN was OTHER, so any WHEN
			// after WHEN OTHER is rejected here.
			if (other)
				throw new GeneralErrorException(E_WHENOTHER_NOT_LAST, S_S_ERROR, when, null, error);
			int first = objectSet.getItemNum();
			int n = 0;
			do {
				EvaluateSuObject o = new EvaluateSuObject(when, par, p, t, err,
						(EvaluateSuObject) subjectSet.getAt(Math.min(n++, subjectSet.getItemNum() - 1)));
				other = o.getType() == 7;
				objectSet.addItem(o);
			} while (optional("ALSO"));
			Block b = new Block(par.getParent(), this, p, t, err);
			for (int i = first; i < objectSet.getItemNum(); i++)
				((EvaluateSuObject) objectSet.getAt(i)).block = b;
			when = optionalToken("WHEN");
		}
		end("END-EVALUATE");
	}

	/** The subjects (EvaluateSuObject). */
	public VerbList getSubjectSet() {
		return subjectSet;
	}

	/** The objects of every WHEN in order (EvaluateSuObject). */
	public VerbList getObjectSet() {
		return objectSet;
	}
}
