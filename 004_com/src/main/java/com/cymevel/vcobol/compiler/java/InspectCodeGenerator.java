package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Inspect;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * INSPECT: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class InspectCodeGenerator implements CodeGenerator<Inspect> {

    public final void generateCode(Inspect statement) {
        throw new FeatureNotYetSupportedException("INSPECT", statement.getKeyWord());
    }
}
