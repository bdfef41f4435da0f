/*
 * Emits no executable code for a NoExec node, only a Java block comment holding EXEC and the word
 * of its type token.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.NoExec;
import com.veltera.compiler.Token;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class NoExecGenerator implements CodeGenerator<NoExec> {

    @Override
    public final void generateCode(NoExec nx) {

        Coder ctx = Lookup.getDefault().lookup(Coder.class);

        Token type = nx.getType();
        ctx.println("/* EXEC " + type.getWord() + " */");
    }

}
