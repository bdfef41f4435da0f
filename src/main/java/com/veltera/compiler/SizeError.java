package com.veltera.compiler;

/**
 * The ON SIZE ERROR and NOT ON SIZE ERROR blocks of an arithmetic statement, null where absent.
 */
public class SizeError {

	private Block[] blocks;

	SizeError(Block[] blocks) {
		this.blocks = blocks;
	}

	/** ON SIZE ERROR's block, then NOT ON SIZE ERROR's. */
	public Block[] getBlocks() {
		return blocks;
	}
}
