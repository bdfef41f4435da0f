package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Continue;

/**
 * CONTINUE does nothing, and generates nothing.
 */
public class ContinueCodeGenerator implements CodeGenerator<Continue> {

    public final void generateCode(Continue statement) {
    }
}
