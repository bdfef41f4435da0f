package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Return;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * RETURN: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class ReturnCodeGenerator implements CodeGenerator<Return> {

    public final void generateCode(Return statement) {
        throw new FeatureNotYetSupportedException("RETURN", statement.getKeyWord());
    }
}
