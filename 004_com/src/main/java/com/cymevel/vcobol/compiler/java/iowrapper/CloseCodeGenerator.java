package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Close;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * CLOSE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class CloseCodeGenerator implements CodeGenerator<Close> {

    public final void generateCode(Close statement) {
        throw new FeatureNotYetSupportedException("CLOSE", statement.getKeyWord());
    }
}
