package com.cymevel.vcobol.compiler;

import com.veltera.compiler.IdentificationDivision;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Writes the program's PROGRAM-ID, and IS INITIAL, as the comment that opens its class.
 */
public class IdentificationDivisionCodeGenerator implements CodeGenerator<IdentificationDivision> {

    public final void generateCode(IdentificationDivision id) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.printComment("PROGRAM-ID. " + id.getName() + (id.isInitial() ? " IS INITIAL" : ""));
    }
}
