package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Pcc;

/**
 * Changes to the program read that make its generated code smaller, run before generation.
 */
public class RestructureOptimizations {

    /**
     * Paragraph names that nothing uses: such a paragraph becomes part of the one before it, so it
     * needs no method and no case of its own in the dispatcher.
     */
    public void removeUnnecessaryLabels(Pcc pcc) {
        if (pcc.getProcedureDivision() != null)
            pcc.getProcedureDivision().joinUnnamedParagraphs();
    }
}
