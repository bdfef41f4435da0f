/*
 * Reads MOVE: an optional CORRESPONDING flag, one source operand, a required TO, then one or more
 * targets.
 */
package com.veltera.compiler;

/**
 * MOVE [CORRESPONDING] operand TO items.
 */
public class Move extends Verb {

	private boolean corresponding;
	private Object source;
	private VariableNameList targets;

	public Move(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		// Either spelling, CORR or CORRESPONDING, sets the flag; without it the flag stays false.
		corresponding = optional("CORR", "CORRESPONDING");
		source = operand();
		expect("TO");
		targets = variables();
	}

	public boolean isCorresponding() {
		return corresponding;
	}

	/** Token for a literal, VariableName for data. */
	public Object getSource() {
		return source;
	}

	public VariableNameList getTargets() {
		return targets;
	}
}
