package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Suppress;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * SUPPRESS: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class SuppressCodeGenerator implements CodeGenerator<Suppress> {

    public final void generateCode(Suppress statement) {
        throw new FeatureNotYetSupportedException("SUPPRESS", statement.getKeyWord());
    }
}
