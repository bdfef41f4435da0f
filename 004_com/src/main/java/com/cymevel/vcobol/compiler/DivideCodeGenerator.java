package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Divide;

/**
 * DIVIDE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class DivideCodeGenerator implements CodeGenerator<Divide> {

    public final void generateCode(Divide statement) {
        throw new FeatureNotYetSupportedException("DIVIDE", statement.getKeyWord());
    }
}
