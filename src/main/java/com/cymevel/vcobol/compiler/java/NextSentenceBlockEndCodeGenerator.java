package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.NextSentenceBlock;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Closes the labelled block of a sentence that holds NEXT SENTENCE.
 */
public class NextSentenceBlockEndCodeGenerator implements CodeGenerator<NextSentenceBlock.End> {

    public final void generateCode(NextSentenceBlock.End end) {
        Lookup.getDefault().lookup(Coder.class).println("}");
        end.getParent().getParent().setActNextSentence(null);
    }
}
