package com.cymevel.vcobol.compiler;

import com.veltera.compiler.VariableDeclaration;

/**
 * What the items of one section of the data division start with: the operand of their VALUE
 * clause.
 */
public class InitializationInfo {

    private final String section;

    /** @param section the section's name, such as "WORKING-STORAGE", for messages */
    public InitializationInfo(String section) {
        this.section = section;
    }

    /**
     * The VALUE of the item, or null when it has none (level 88 values are conditions, not
     * contents). An item in an OCCURS table takes its VALUE in each occurrence, which is not
     * generated yet.
     */
    public WHOperand getOperand(VariableDeclaration vd) {
        if (vd.getValueToken() == null || vd.getLevel() == 88)
            return null;
        if (vd.getDimension() > 0)
            throw new FeatureNotYetSupportedException("VALUE in an OCCURS table of " + section, vd.getValueToken());
        return new WHOperand(vd.getValueToken());
    }
}
