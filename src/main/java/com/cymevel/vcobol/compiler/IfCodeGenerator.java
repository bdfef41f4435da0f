/*
 * Emits a Java if whose test is the evaluated condition, with the THEN block and any non-empty
 * ELSE block generated inside its braces.
 */
package com.cymevel.vcobol.compiler;

import com.veltera.compiler.If;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * IF condition statements [ELSE statements]: a Java if.
 */
public class IfCodeGenerator implements CodeGenerator<If> {

    public final void generateCode(If statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        CodeGeneratorFactory factory = Lookup.getDefault().lookup(CodeGeneratorFactory.class);
        // The condition is evaluated inside its own register allocation group, which is closed
        // right after the if line and before either branch is generated.
        coder.pushRegisterAllocationGroup();
        WHBoolean condition = new ConditionCodeGenerator().evaluate(statement.getCondition());
        coder.println("if (" + condition.getAsString() + ") {");
        coder.popRegisterAllocationGroup();
        factory.invokeGenerator(statement.getThenBlock());
        // A null or empty ELSE block adds no else branch, and the brace printed last closes both
        // shapes.
        if (statement.getElseBlock() != null && !statement.getElseBlock().isEmpty()) {
            coder.println("} else {");
            factory.invokeGenerator(statement.getElseBlock());
        }
        coder.println("}");
    }
}
