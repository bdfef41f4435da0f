/*
 * Emits a single generate() call on a report object for a COBOL GENERATE statement: the bare form
 * when no report group is named, or a call that passes the group's unique name when one is.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Generate;
import com.veltera.compiler.ReportDescriptor;
import com.veltera.compiler.ReportGroup;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class GenerateCodeGenerator implements CodeGenerator<Generate> {

    @Override
    public final void generateCode(final Generate generate) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);

        final ReportDescriptor rd = generate.getReportDescriptor();
        // When a group is present, the receiver is taken from the group's own rd field rather than
        // from generate.getReportDescriptor().
        final ReportGroup rg = generate.getReportGroup();
        if (rg == null) {
            // GENERATE report-name
            ctx.println(rd.getName() + ".generate();");
        } else {
            // GENERATE group-name
            ctx.println(rg.rd.getName() + ".generate(" + rg.getUnivoqueName() + ");");
        }
    }
}
