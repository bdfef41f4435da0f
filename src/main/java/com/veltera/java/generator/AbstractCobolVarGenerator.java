package com.veltera.java.generator;

import com.veltera.java.CobolVarHelper;

/**
 * Turns the tree of a CobolVarHelper root into runtime variables.
 */
public abstract class AbstractCobolVarGenerator {
	protected CobolVarHelper root;

	public AbstractCobolVarGenerator(CobolVarHelper root) {
		this.root = root;
	}

	public abstract void generateVars();
}
