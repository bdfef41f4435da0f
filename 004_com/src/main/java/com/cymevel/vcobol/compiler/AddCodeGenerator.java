package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Add;

/**
 * ADD: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class AddCodeGenerator implements CodeGenerator<Add> {

    public final void generateCode(Add statement) {
        throw new FeatureNotYetSupportedException("ADD", statement.getKeyWord());
    }
}
