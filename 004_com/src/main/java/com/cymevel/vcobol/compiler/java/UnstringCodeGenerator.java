package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Unstring;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * UNSTRING: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class UnstringCodeGenerator implements CodeGenerator<Unstring> {

    public final void generateCode(Unstring statement) {
        throw new FeatureNotYetSupportedException("UNSTRING", statement.getKeyWord());
    }
}
