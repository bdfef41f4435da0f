package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Release;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * RELEASE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class ReleaseCodeGenerator implements CodeGenerator<Release> {

    public final void generateCode(Release statement) {
        throw new FeatureNotYetSupportedException("RELEASE", statement.getKeyWord());
    }
}
