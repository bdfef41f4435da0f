package com.cymevel.vcobol.compiler;

import com.veltera.compiler.CobolProgram;
import com.veltera.compiler.CobolToken;
import com.veltera.compiler.Switch;
import com.veltera.compiler.Token;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;

import java.math.RoundingMode;

/**
 * Conditions that stand for a data item's values: the condition names (level 88).
 */
public class ExpressionCodeGenerator {

    /**
     * b or the condition name vn: its conditional variable, with vn's subscripts, equal to one of
     * its values or within one of its THRU ranges; for a switch's ON or OFF STATUS name, the
     * switch's status in the run unit (1 when on).
     */
    public static WHBoolean evaluateBooleanElement(WHBoolean b, CobolProgram cobolProgram, VariableName vn, Accuracy accuracy,
            RoundingMode roundingMode) {
        VariableDeclaration vd = vn.getVarDecl();
        if (vn.getOther() instanceof Switch) {
            Switch sw = (Switch) vn.getOther();
            boolean on = sw.getOnName() != null && sw.getOnName().getWord().equals(vn.getNameToken().getWord());
            return b.or(new WHBoolean("(c_$SWITCH" + sw.getNum() + ".get_C4U_Long(0, 4) " + (on ? "==" : "!=") + " 1)"));
        }
        if (vd == null) {
            throw new FeatureNotYetSupportedException(vn.getNameToken().getWord(), vn.getNameToken());
        }
        VariableDeclaration parent = vd.getParent();
        boolean numeric = parent.isNumeric() && parent.getPicture() != null || WHNumberVariable.isNumericEdited(parent);
        for (int i = 0; i < vd.getValueCount(); i++) {
            Token low = vd.getLowValue(i);
            Token high = vd.getHighValue(i);
            WHBoolean c;
            if (numeric && low.getToknum() == CobolToken.T_NUMERIC) {
                WHNumber v = new WHNumberVariable(parent, vn);
                c = high == null ? v.compare("==", new WHOperand(low).getAsWHNumber())
                        : v.compare(">=", new WHOperand(low).getAsWHNumber()).and(v.compare("<=", new WHOperand(high).getAsWHNumber()));
            } else {
                WHBytes v = new WHBytesVariable(parent, vn);
                c = v.compare(high == null ? "==" : ">=", new WHOperand(low).getAsWHBytes(), low.isFigurative(), null);
                if (high != null) {
                    c = c.and(v.compare("<=", new WHOperand(high).getAsWHBytes(), high.isFigurative(), null));
                }
            }
            b = b.or(c);
        }
        return b;
    }
}
