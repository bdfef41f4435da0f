package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Subtract;
import com.veltera.compiler.VariableName;

/**
 * SUBTRACT operands FROM items: the sum of the operands is taken from each item. SUBTRACT operands
 * FROM operand GIVING items: the difference is stored into each item. SUBTRACT CORRESPONDING
 * takes each elementary item of the first group from the item of the same name in the second.
 */
public class SubtractCodeGenerator implements CodeGenerator<Subtract> {

    public final void generateCode(Subtract subtract) {
        if (subtract.isCorresponding()) {
            AddCodeGenerator.generateCorresponding(subtract, '-');
            return;
        }
        SizeErrorCodeGenerator secg = AddCodeGenerator.start(subtract);
        WHNumber sum = AddCodeGenerator.sum(subtract.getOperands());
        if (subtract.getGiving() != null) {
            WHNumber minuend = new WHOperand(subtract.getTargets().get(0)).getAsWHNumber();
            AddCodeGenerator.storeGiving(subtract, AddCodeGenerator.operate(minuend, '-', sum), secg);
        } else {
            sum = sum.registerize();
            for (Object target : subtract.getTargets()) {
                VariableName vn = (VariableName) target;
                AddCodeGenerator.store(AddCodeGenerator.operate(new WHOperand(vn).getAsWHNumber(), '-', sum), vn, secg);
            }
        }
        AddCodeGenerator.end(secg);
    }
}
