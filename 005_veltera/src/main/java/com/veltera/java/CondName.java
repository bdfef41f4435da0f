package com.veltera.java;

import com.veltera.rts.ICobolVar;
import com.veltera.types.CobolVar;

/**
 * A level 88 condition name of an item. Each entry of trueVals is one value or a from-thru pair.
 */
public class CondName {
	private final CobolVarHelper owner;
	private final ICobolVar falseVal;
	private final ICobolVar[][] trueVals;

	public CondName(CobolVarHelper owner, ICobolVar falseVal, ICobolVar[][] trueVals) {
		this.owner = owner;
		this.falseVal = falseVal;
		this.trueVals = trueVals;
	}

	/**
	 * True when the item holds one of the values or lies in one of the ranges.
	 */
	public boolean getValue() {
		CobolVar var = (CobolVar) owner.get();
		for (ICobolVar[] val : trueVals) {
			if (val.length == 1 ? var.compareTo((CobolVar) val[0]) == 0
					: var.compareTo((CobolVar) val[0]) >= 0 && var.compareTo((CobolVar) val[1]) <= 0) {
				return true;
			}
		}
		return false;
	}
}
