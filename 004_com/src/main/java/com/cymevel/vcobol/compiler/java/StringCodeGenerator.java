package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Strings;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * STRING: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class StringCodeGenerator implements CodeGenerator<Strings> {

    public final void generateCode(Strings statement) {
        throw new FeatureNotYetSupportedException("STRING", statement.getKeyWord());
    }
}
