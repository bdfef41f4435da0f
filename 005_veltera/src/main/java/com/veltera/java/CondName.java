package com.veltera.java;

import com.veltera.rts.ICobolVar;

/**
 * A level 88 condition name of an item. Each entry of trueVals is one value or a from-thru pair.
 */
public class CondName {
	private final CobolVarHelper owner;
	private final ICobolVar[][] trueVals;

	public CondName(CobolVarHelper owner, ICobolVar falseVal, ICobolVar[][] trueVals) {
		this.owner = owner;
		this.trueVals = trueVals;
	}
}
