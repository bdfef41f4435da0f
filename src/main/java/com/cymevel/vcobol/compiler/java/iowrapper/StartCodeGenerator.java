package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.SimpleCondition;
import com.veltera.compiler.Select;
import com.veltera.compiler.Start;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.WHOperand;

/**
 * START: the position for READ NEXT at the first record whose key (the record key, an alternate
 * key or the leading part of one that KEY names) relates so to the record area's; FIRST and LAST
 * position at either end. INVALID KEY.
 */
public class StartCodeGenerator implements CodeGenerator<Start> {

    public final void generateCode(final Start start) {
        final Select sel = start.getSelect();
        int key = 0;
        String length = "0";
        int condition;
        if (start.getPosition() != null) {
            condition = start.getPosition().getWord().equals("FIRST") ? 2 : 4;
        } else {
            if (start.getKey() != null) {
                WHOperand op = new WHOperand(start.getKey());
                key = sel.getOrganization() == 665 ? 0 : ReadCodeGenerator.keyIndex(sel, start.getKey());
                length = op.getAsWHBytes().getSize().getAsString();
            } else {
                length = "Integer.MAX_VALUE";
            }
            switch (start.getRelation()) {
            case 0:
            case SimpleCondition.OP_EQ:
                condition = 0;
                break;
            case SimpleCondition.OP_GT:
                condition = 1;
                break;
            case SimpleCondition.OP_GE:
            case SimpleCondition.OP_LT | SimpleCondition.OP_NOT:
                condition = 2;
                break;
            case SimpleCondition.OP_LT:
                condition = 3;
                break;
            case SimpleCondition.OP_LE:
            case SimpleCondition.OP_GT | SimpleCondition.OP_NOT:
                condition = 4;
                break;
            default:
                throw new FeatureNotYetSupportedException("START KEY NOT =", start.getKeyWord());
            }
        }
        IOUtil.statement(start.getPcc(), sel, sel.getName() + ".start(" + key + ", " + condition + ", " + length + ");",
                () -> IOUtil.putInvalidKey(start.getInvKey(), sel));
    }
}
