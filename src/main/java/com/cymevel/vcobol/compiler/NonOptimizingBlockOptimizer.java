package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Block;

/**
 * Leaves blocks as they are: every jump is generated inside "if (true)", so the code after it
 * still compiles.
 */
public class NonOptimizingBlockOptimizer implements BlockOptimizer {

    public boolean optimizeBlock(Block block) {
        return false;
    }
}
