package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Sort;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * SORT and MERGE: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class SortCodeGenerator implements CodeGenerator<Sort> {

    public final void generateCode(Sort statement) {
        throw new FeatureNotYetSupportedException(statement.getKeyWord().getWord(), statement.getKeyWord());
    }
}
