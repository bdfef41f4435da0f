/*
 * Generates Java for TERMINATE by writing, through the shared Coder, a terminate() call on the
 * field named after each report descriptor.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.ReportDescriptor;
import com.veltera.compiler.Terminate;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Emits one terminate call per report, in the order TERMINATE lists them.
 */
public class TerminateCodeGenerator implements CodeGenerator<Terminate> {

    public final void generateCode(Terminate statement) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        for (Object object : statement.getReports()) {
            // Each listed report is cast to ReportDescriptor, so any other element type fails here
            // with ClassCastException.
            ctx.println(((ReportDescriptor) object).getName() + ".terminate();");
        }
    }
}
