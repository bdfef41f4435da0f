package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Search;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * SEARCH: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class SearchCodeGenerator implements CodeGenerator<Search> {

    public final void generateCode(Search statement) {
        throw new FeatureNotYetSupportedException("SEARCH", statement.getKeyWord());
    }
}
