/*
 * For each report named in an INITIATE statement, emits one "<report>.initiate(...)" call. The
 * call's arguments are the select name, the operating-system file name wrapped in a
 * BridgeICobolVar, and bridged line-counter, page-counter and print-switch variables. The file
 * name comes from the Select of the report's file descriptor, given as a variable or a literal. It
 * is converted to a registered byte chunk, and the chunk's name is what appears in the emitted
 * code.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Initiate;
import com.veltera.compiler.ReportDescriptor;
import com.veltera.compiler.Select;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHBytesRegister;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.java.iowrapper.IOUtil;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class InitiateCodeGenerator implements CodeGenerator<Initiate> {

    @Override
    public final void generateCode(final Initiate initiate) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);

        for (final Object object : initiate.getReports()) {
            // Each element of getReports() is cast to ReportDescriptor, so an element of any other
            // type throws ClassCastException.
            final ReportDescriptor rd = (ReportDescriptor) object;

            final Select sel = rd.getFileDescriptor().getSelect();
            final WHOperand op = new WHOperand(sel.getOpSysNameVar(), sel.getOpSysName());

            final WHBytes bytes = op.getAsWHBytes();
            // The chunk name written into the BridgeICobolVar comes from this register, not from
            // the bytes object directly.
            final WHBytesRegister bytesRegister = bytes.registerize();

            // Each special report variable is wrapped as an operand and passed through
            // IOUtil.bridge. They are emitted in a fixed argument order: line counter, page
            // counter, then print switch.
            final VariableName vnLineCounter = new VariableName(rd.getLineCountVariable());
            final VariableName vnPageCounter = new VariableName(rd.getPageCountVariable());
            final VariableName vnPrintSwitch = new VariableName(rd.getPrintSwitchVariable());

            ctx.println(rd.getName() + ".initiate(" + sel.getName() + ",new BridgeICobolVar("
                    + bytesRegister.getChunkName() + ")," + IOUtil.bridge(new WHOperand(vnLineCounter)) + ","
                    + IOUtil.bridge(new WHOperand(vnPageCounter)) + "," + IOUtil.bridge(new WHOperand(vnPrintSwitch))
                    + ");");

        }

    }

}
