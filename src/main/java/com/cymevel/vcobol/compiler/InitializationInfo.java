package com.cymevel.vcobol.compiler;

import com.veltera.compiler.VariableDeclaration;

/**
 * What the items of one section of the data division start with: the operand of their VALUE
 * clause.
 */
public class InitializationInfo {

    private final String section;

    /** @param section the section's name, such as "WORKING-STORAGE" */
    public InitializationInfo(String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }

    /**
     * The VALUE of the item, or null when it has none (level 88 values are conditions, not
     * contents).
     */
    public WHOperand getOperand(VariableDeclaration vd) {
        if (vd.getValueToken() == null || vd.getLevel() == 88)
            return null;
        return new WHOperand(vd.getValueToken());
    }
}
