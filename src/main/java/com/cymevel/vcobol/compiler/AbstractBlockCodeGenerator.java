package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Block;
import com.veltera.compiler.NextSentenceBlock;
import com.veltera.compiler.Token;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;
import com.cymevel.vcobol.compiler.java.DebugCobolProgramCodeGenerator;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Generates a block's statements one after the other.
 */
public abstract class AbstractBlockCodeGenerator {

    public void generateCode(Block block) {
        VerbList verbs = block.getVerbs();
        // The cursor is read again after each statement: a statement's generator may walk the list.
        int i = 0;
        for (Verb v = verbs.getAt(i); v != null; v = verbs.getAt(++i))
            generateStatement(block, v);
    }

    /**
     * With -d the statement first calls the debugger's hook, which is false while a jump to a
     * line passes over it; the labelled block of a NEXT SENTENCE is no statement.
     */
    protected static void generateStatement(Block block, Verb v) {
        boolean hook = Lookup.getDefault().lookup(CompilerSettings.class).getDebugMode() == CompilerSettings.DebugMode.ON
                && !(v instanceof NextSentenceBlock || v instanceof NextSentenceBlock.End);
        Token kw = v.getKeyWord();
        if (hook) {
            Lookup.getDefault().lookup(DebugCobolProgramCodeGenerator.class).statement(kw.getFileIndex(), kw.getFLN(),
                    block.getParent().getIdNumber(), block.getParent().isDeclaratives());
            Lookup.getDefault().lookup(Coder.class).println("if (Debug.statement(" + kw.getFileIndex() + ", " + kw.getFLN() + ")) {");
        }
        Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(v);
        if (hook)
            Lookup.getDefault().lookup(Coder.class).println("}");
    }
}
