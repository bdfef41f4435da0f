package com.veltera.compiler;

import java.util.Vector;

/**
 * GO TO procedure, GO TO procedures DEPENDING ON item, or GO TO alone (set by ALTER).
 */
public class GoTo extends Verb {

	private Vector targets = new Vector();
	private VariableName depending;

	public GoTo(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		optional("TO");
		while (peek().getToknum() == T_WORD || peek().getToknum() == T_NUMERIC)
			targets.addElement(procedure());
		if (optional("DEPENDING")) {
			optional("ON");
			depending = variable();
		}
		if (par.getParent() != null)
			par.getParent().hasGoto = true;
	}

	/** The procedures named (ParagraphRef), none for an altered GO TO. */
	public Vector getTargets() {
		return targets;
	}

	public VariableName getDepending() {
		return depending;
	}
}
