package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Read;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * READ: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class ReadCodeGenerator implements CodeGenerator<Read> {

    public final void generateCode(Read statement) {
        throw new FeatureNotYetSupportedException("READ", statement.getKeyWord());
    }
}
