package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Multiply;
import com.veltera.compiler.VariableName;

/**
 * MULTIPLY operand BY items: each item is replaced by the product. MULTIPLY operand BY operand
 * GIVING items: the product is stored into each item.
 */
public class MultiplyCodeGenerator implements CodeGenerator<Multiply> {

    public final void generateCode(Multiply multiply) {
        SizeErrorCodeGenerator secg = AddCodeGenerator.start(multiply);
        WHNumber factor = new WHOperand(multiply.getOperands().get(0)).getAsWHNumber();
        if (multiply.getGiving() != null) {
            WHNumber other = new WHOperand(multiply.getTargets().get(0)).getAsWHNumber();
            AddCodeGenerator.storeGiving(multiply, AddCodeGenerator.operate(factor, '*', other), secg);
        } else {
            // The operand may be one of the items, so its value is taken before any store.
            factor = factor.registerize();
            for (Object target : multiply.getTargets()) {
                VariableName vn = (VariableName) target;
                AddCodeGenerator.store(AddCodeGenerator.operate(factor, '*', new WHOperand(vn).getAsWHNumber()), vn, secg);
            }
        }
        AddCodeGenerator.end(secg);
    }
}
