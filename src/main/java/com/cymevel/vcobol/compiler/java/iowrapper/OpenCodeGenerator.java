/*
 * Generates OPEN as a separate IOUtil.statement for each listed file, so each file gets its own
 * try block, FILE STATUS store and declaratives. The file at index i pairs with the mode token at
 * the same index in getModes().
 */
package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Open;
import com.veltera.compiler.Select;
import com.veltera.compiler.Token;
import com.cymevel.vcobol.compiler.CodeGenerator;

/**
 * OPEN: each file in its mode (INPUT 1, OUTPUT 2, I-O 3, EXTEND 4), under the name ASSIGN gives.
 */
public class OpenCodeGenerator implements CodeGenerator<Open> {

    public final void generateCode(Open statement) {
        for (int i = 0; i < statement.getFiles().size(); i++) {
            Select sel = (Select) statement.getFiles().get(i);
            String mode = ((Token) statement.getModes().get(i)).getWord();
            // Any mode word other than INPUT, OUTPUT or I-O maps to 4, the EXTEND mode.
            int m = mode.equals("INPUT") ? 1 : mode.equals("OUTPUT") ? 2 : mode.equals("I-O") ? 3 : 4;
            IOUtil.statement(statement.getPcc(), sel, sel.getName() + ".open(" + IOUtil.fileName(sel) + ", " + m + ");", null);
        }
    }
}
