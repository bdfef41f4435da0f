package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Open;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * OPEN: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class OpenCodeGenerator implements CodeGenerator<Open> {

    public final void generateCode(Open statement) {
        throw new FeatureNotYetSupportedException("OPEN", statement.getKeyWord());
    }
}
