package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Delete;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * DELETE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class DeleteCodeGenerator implements CodeGenerator<Delete> {

    public final void generateCode(Delete statement) {
        throw new FeatureNotYetSupportedException("DELETE", statement.getKeyWord());
    }
}
