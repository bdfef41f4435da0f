package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Start;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * START: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class StartCodeGenerator implements CodeGenerator<Start> {

    public final void generateCode(Start statement) {
        throw new FeatureNotYetSupportedException("START", statement.getKeyWord());
    }
}
