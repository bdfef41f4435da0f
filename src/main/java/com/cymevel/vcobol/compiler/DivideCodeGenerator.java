package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Divide;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.java.NumericStoreCodeGenerator;

/**
 * DIVIDE operand INTO items: each item is replaced by its quotient by the operand. DIVIDE a INTO
 * b GIVING items, DIVIDE a BY b GIVING items: the quotient is stored into each item. REMAINDER r
 * receives dividend - quotient * divisor, the quotient cut to the decimals of its receiver; when
 * the quotient is a size error r is left unchanged. A division by zero is a size error.
 */
public class DivideCodeGenerator implements CodeGenerator<Divide> {

    public final void generateCode(Divide divide) {
        SizeErrorCodeGenerator secg = AddCodeGenerator.start(divide);
        boolean into = divide.getPreposition().getWord().equals("INTO");
        WHNumber operand = new WHOperand(divide.getOperands().get(0)).getAsWHNumber();
        if (divide.getGiving() == null) {
            // The divisor may be one of the items, so its value is taken before any store.
            operand = operand.registerize();
            for (Object target : divide.getTargets()) {
                VariableName vn = (VariableName) target;
                AddCodeGenerator.store(AddCodeGenerator.operate(new WHOperand(vn).getAsWHNumber(), '/', operand), vn, secg);
            }
        } else {
            WHNumber other = new WHOperand(divide.getTargets().get(0)).getAsWHNumber();
            WHNumber dividend = into ? other : operand;
            WHNumber divisor = into ? operand : other;
            if (divide.getRemainder() == null) {
                AddCodeGenerator.storeGiving(divide, AddCodeGenerator.operate(dividend, '/', divisor), secg);
            } else {
                dividend = dividend.registerize();
                divisor = divisor.registerize();
                WHNumber quotient = AddCodeGenerator.operate(dividend, '/', divisor).registerize();
                VariableName giving = divide.getGiving().getFirst();
                WHNumberStorable q = new WHOperand(giving).getAsWHNumberStorable();
                NumericStoreCodeGenerator nscg = new NumericStoreCodeGenerator();
                nscg.generateCodeStart(quotient, q, true, giving.isRounded(), secg);
                WHNumber cut = quotient.round(q.getStoreAccuracy(), false);
                if (q.needsTruncation(true)) {
                    cut = cut.truncate(q.getStoreAccuracy());
                }
                WHNumber remainder = AddCodeGenerator.operate(dividend, '-', AddCodeGenerator.operate(cut, '*', divisor));
                AddCodeGenerator.store(remainder, divide.getRemainder(), secg);
                nscg.generateCodeEnd(secg);
            }
        }
        AddCodeGenerator.end(secg);
    }
}
