package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Subtract;

/**
 * SUBTRACT: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class SubtractCodeGenerator implements CodeGenerator<Subtract> {

    public final void generateCode(Subtract statement) {
        throw new FeatureNotYetSupportedException("SUBTRACT", statement.getKeyWord());
    }
}
