package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Multiply;

/**
 * MULTIPLY: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class MultiplyCodeGenerator implements CodeGenerator<Multiply> {

    public final void generateCode(Multiply statement) {
        throw new FeatureNotYetSupportedException("MULTIPLY", statement.getKeyWord());
    }
}
