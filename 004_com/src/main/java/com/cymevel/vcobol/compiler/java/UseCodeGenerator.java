package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Use;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * USE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class UseCodeGenerator implements CodeGenerator<Use> {

    public final void generateCode(Use statement) {
        throw new FeatureNotYetSupportedException("USE", statement.getKeyWord());
    }
}
