package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Set;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * SET: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class SetCodeGenerator implements CodeGenerator<Set> {

    public final void generateCode(Set statement) {
        throw new FeatureNotYetSupportedException("SET", statement.getKeyWord());
    }
}
