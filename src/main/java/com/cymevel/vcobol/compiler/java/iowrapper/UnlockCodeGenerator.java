/*
 * Generates the Java code of a COBOL UNLOCK statement: a call to unlock() on the variable named
 * after the statement's SELECT, handed to IOUtil.statement with the statement's getPcc() value.
 */
package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Select;
import com.veltera.compiler.Unlock;
import com.cymevel.vcobol.compiler.CodeGenerator;

/**
 * UNLOCK: the records the file holds locked.
 */
public class UnlockCodeGenerator implements CodeGenerator<Unlock> {

    public final void generateCode(Unlock statement) {
        Select sel = statement.getSelect();
        IOUtil.statement(statement.getPcc(), sel, sel.getName() + ".unlock();", null);
    }
}
