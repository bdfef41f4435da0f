package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Delete;
import com.veltera.compiler.Select;
import com.cymevel.vcobol.compiler.CodeGenerator;

/**
 * DELETE: the last record read (sequential access) or that of the key; INVALID KEY.
 */
public class DeleteCodeGenerator implements CodeGenerator<Delete> {

    public final void generateCode(final Delete delete) {
        final Select sel = delete.getSelect();
        IOUtil.statement(delete.getPcc(), sel, sel.getName() + ".delete();", () -> IOUtil.putInvalidKey(delete.getInvKey(), sel));
    }
}
