package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.NextSentenceBlock;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Opens the labelled block a NEXT SENTENCE of the sentence breaks out of. When the paragraph is
 * split and the sentence ends in a later method, that method opens the label instead.
 */
public class NextSentenceBlockCodeGenerator implements CodeGenerator<NextSentenceBlock> {

    public final void generateCode(NextSentenceBlock nsb) {
        nsb.getParent().getParent().setActNextSentence(nsb);
        if (Lookup.getDefault().lookup(CompilerSettings.class).getParagraphCodeLimit() <= 0
                || nsb.getEnd().getDeferredMethodId() == nsb.getDeferredMethodId())
            Lookup.getDefault().lookup(Coder.class).println(nsb.getName() + ": {");
    }
}
