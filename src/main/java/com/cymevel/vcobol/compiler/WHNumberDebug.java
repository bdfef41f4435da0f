package com.cymevel.vcobol.compiler;

import com.veltera.compiler.VariableDeclaration;

/**
 * A numeric data item in the debugger's accessors, whose parameters i1, i2... are the zero-based
 * indexes of its tables.
 */
public class WHNumberDebug extends WHNumberVariable {

    public WHNumberDebug(VariableDeclaration vd) {
        super(vd, WHBytesDebug.location(vd));
    }
}
