package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Pcc;

/**
 * Changes to the program read that make its generated code smaller, run before generation.
 */
public class RestructureOptimizations {

    /**
     * Labels that nothing needs: every paragraph is kept, since each one is a method of its own
     * and a case of the dispatcher, so EXIT PARAGRAPH and fall-through keep their meaning; there
     * is nothing to remove.
     */
    public void removeUnnecessaryLabels(Pcc pcc) {
    }
}
