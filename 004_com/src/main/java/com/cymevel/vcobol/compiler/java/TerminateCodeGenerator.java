package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Terminate;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * TERMINATE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class TerminateCodeGenerator implements CodeGenerator<Terminate> {

    public final void generateCode(Terminate statement) {
        throw new FeatureNotYetSupportedException("TERMINATE", statement.getKeyWord());
    }
}
