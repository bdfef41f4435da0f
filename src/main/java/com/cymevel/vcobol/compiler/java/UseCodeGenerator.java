package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Use;
import com.cymevel.vcobol.compiler.CodeGenerator;

/**
 * USE: the declaratives section it heads runs when the file statements call it (see
 * iowrapper.IOUtil.putDeclaratives), or, for USE BEFORE REPORTING, when the report prints the
 * group (IOUtil.initializeFiles), so the statement itself does nothing.
 */
public class UseCodeGenerator implements CodeGenerator<Use> {

    public final void generateCode(Use statement) {
    }
}
