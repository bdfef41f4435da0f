package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Goback;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * GOBACK [RETURNING operand]: the value goes to the program's returnCode, and a GobackException
 * leaves the paragraphs for the program's call method, which returns returnCode.
 */
public abstract class AbstractGobackCodeGenerator implements CodeGenerator<Goback> {

    public void generateCode(Goback goback) {
        if (goback.getReturning() != null) {
            Coder coder = Lookup.getDefault().lookup(Coder.class);
            coder.pushRegisterAllocationGroup();
            WHNumber n = new WHOperand(goback.getReturning(), goback.getKeyWord()).getAsWHNumber().cast(ArgumentType.SINT64);
            coder.println("returnCode = " + n.getAsString() + ";");
            coder.popRegisterAllocationGroup();
        }
        generateCodeNoReturnValue();
    }

    public void generateCodeNoReturnValue() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        boolean guard = GoToCodeGenerator.isJumpGuarded();
        if (guard)
            coder.println("if (true) {");
        coder.println("throw new GobackException();");
        if (guard)
            coder.println("}");
    }
}
