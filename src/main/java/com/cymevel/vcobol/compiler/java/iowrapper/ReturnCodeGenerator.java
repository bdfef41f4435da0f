/*
 * Generates RETURN as a readNext on the sort file inside IOUtil.statement. The DEPENDING ON and
 * INTO moves run only when neither AT END nor INVALID KEY is set, and then the AT END phrases
 * follow.
 */
package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Return;
import com.veltera.compiler.Select;
import com.cymevel.vcobol.compiler.CodeGenerator;

/**
 * RETURN: the next record of the sorted file, INTO, AT END.
 */
public class ReturnCodeGenerator implements CodeGenerator<Return> {

    public final void generateCode(final Return statement) {
        final Select sel = statement.getSelect();
        IOUtil.statement(statement.getPcc(), sel, sel.getName() + ".readNext();", () -> {
            IOUtil.putRead(sel, statement.getInto());
            IOUtil.putAtEnd(statement.getAtEnd(), sel);
        });
    }
}
