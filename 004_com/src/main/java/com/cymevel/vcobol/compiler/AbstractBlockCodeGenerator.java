package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Block;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Generates a block's statements one after the other.
 */
public abstract class AbstractBlockCodeGenerator {

    public void generateCode(Block block) {
        CodeGeneratorFactory factory = Lookup.getDefault().lookup(CodeGeneratorFactory.class);
        VerbList verbs = block.getVerbs();
        // The cursor is read again after each statement: a statement's generator may walk the list.
        int i = 0;
        for (Verb v = verbs.getAt(i); v != null; v = verbs.getAt(++i))
            factory.invokeGenerator(v);
    }
}
