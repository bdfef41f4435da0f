package com.veltera.java;

import com.veltera.rts.ICobolVar;

/**
 * A level 88 condition name of an item, kept under its name by CobolVarHelper.condName and found
 * by getCondName. Its values are not kept.
 */
public class CondName {

	public CondName(CobolVarHelper owner, ICobolVar falseVal, ICobolVar[][] trueVals) {
	}
}
