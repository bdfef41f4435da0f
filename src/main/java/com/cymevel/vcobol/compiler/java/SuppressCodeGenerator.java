package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Paragraph;
import com.veltera.compiler.Suppress;
import com.veltera.compiler.Use;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.java.iowrapper.IOUtil;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * SUPPRESS PRINTING: the group whose USE BEFORE REPORTING section holds the statement is not
 * printed this time. Elsewhere the statement does nothing.
 */
public class SuppressCodeGenerator implements CodeGenerator<Suppress> {

    public final void generateCode(Suppress statement) {
        Paragraph p = statement.getParent().getParent();
        Use use = IOUtil.use(p.isSection ? p : p.getSection());
        if (use != null && use.getReportGroup() != null)
            Lookup.getDefault().lookup(Coder.class).println(use.getReportGroup().getUnivoqueName() + ".suppress();");
    }
}
