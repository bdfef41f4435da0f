package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Rewrite;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * REWRITE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class RewriteCodeGenerator implements CodeGenerator<Rewrite> {

    public final void generateCode(Rewrite statement) {
        throw new FeatureNotYetSupportedException("REWRITE", statement.getKeyWord());
    }
}
