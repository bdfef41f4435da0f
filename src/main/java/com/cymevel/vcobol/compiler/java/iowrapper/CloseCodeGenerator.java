package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Close;
import com.veltera.compiler.Select;
import com.cymevel.vcobol.compiler.CodeGenerator;

/**
 * CLOSE: each file; the records of a file open for output are written out.
 */
public class CloseCodeGenerator implements CodeGenerator<Close> {

    public final void generateCode(Close statement) {
        for (Object o : statement.getFiles()) {
            Select sel = (Select) o;
            IOUtil.statement(statement.getPcc(), sel, sel.getName() + ".close();", null);
        }
    }
}
