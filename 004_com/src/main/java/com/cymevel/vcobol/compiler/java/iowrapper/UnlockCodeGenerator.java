package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Unlock;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * UNLOCK: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class UnlockCodeGenerator implements CodeGenerator<Unlock> {

    public final void generateCode(Unlock statement) {
        throw new FeatureNotYetSupportedException("UNLOCK", statement.getKeyWord());
    }
}
