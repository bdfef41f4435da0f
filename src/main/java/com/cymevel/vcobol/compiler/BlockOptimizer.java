package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Block;

/**
 * Looks at a block before its code is generated.
 */
public interface BlockOptimizer {

    /** @return true when no path leaves the block at its end (it ends in a jump) */
    boolean optimizeBlock(Block block);
}
