/*
 * Emits the Java for a NextSentence node: a return into its deferred method when one has been
 * named, otherwise a labeled break out of its next-sentence block.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.NextSentence;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class NextSentenceCodeGenerator implements CodeGenerator<NextSentence> {

    @Override
    public final void generateCode(NextSentence ns) {

        Coder ctx = Lookup.getDefault().lookup(Coder.class);

        String defMethodName = ns.getDeferredMethodName();
        if (defMethodName != null) {
            // The if (true) wrapper keeps javac from rejecting statements printed after this
            // return as unreachable.
            ctx.println("if(true) {");
            // The call passes on mostRecentSectionParagraphId, the parameter every generated
            // paragraph method declares.
            ctx.println("return " + defMethodName + "(mostRecentSectionParagraphId, true);");
            ctx.println("}");
        } else {
            ctx.println("break " + ns.getNextSentenceBlock().getName() + ';');
        }
    }

}
