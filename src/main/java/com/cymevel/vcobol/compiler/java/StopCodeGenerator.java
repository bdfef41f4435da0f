/*
 * Generates Java for STOP: without RUN it writes the operand to SYSOUT through
 * DisplayCodeGenerator, advances, then returns; with RUN it emits the throw, whose exit code is
 * the RETURNING operand cast to a 64-bit signed value, all within a register allocation group.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Stop;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.Optimization;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * STOP RUN [RETURNING operand] ends the run unit by a StopRunException that carries the exit
 * code (returnCode without RETURNING); STOP literal shows the literal on the console.
 */
public class StopCodeGenerator implements CodeGenerator<Stop> {

    public final void generateCode(Stop stop) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        if (!stop.isRun()) {
            DisplayCodeGenerator.display(coder, "SYSOUT", new WHOperand(stop.getOperand(), stop.getKeyWord()));
            DisplayCodeGenerator.advance(coder, "SYSOUT");
            return;
        }
        String code = "returnCode";
        coder.pushRegisterAllocationGroup();
        if (stop.getOperand() != null) {
            WHNumber n = new WHOperand(stop.getOperand(), stop.getKeyWord()).getAsWHNumber().cast(ArgumentType.SINT64);
            code = n.getAsString();
        }
        CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);
        // The throw is wrapped in if (true) unless the UNREACHABLE_CODE optimization is on and the
        // paragraph code limit is not positive; Java does not treat code after such a block as
        // unreachable, so statements emitted later still compile.
        boolean guard = !cs.getOptimizations().contains(Optimization.UNREACHABLE_CODE) || cs.getParagraphCodeLimit() > 0;
        if (guard)
            coder.println("if (true) {");
        coder.println("throw new StopRunException(" + code + ");");
        if (guard)
            coder.println("}");
        coder.popRegisterAllocationGroup();
    }
}
