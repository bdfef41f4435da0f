package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.Item;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.veltera.compiler.VariableDeclaration;

/**
 * The bytes of a data item in the debugger's accessors, whose parameters i1, i2... are the
 * zero-based indexes of its tables.
 */
public class WHBytesDebug extends WHBytesVariable {

    public WHBytesDebug(VariableDeclaration vd) {
        super(vd, location(vd));
    }

    static Formula[] location(VariableDeclaration vd) {
        Item item = WHVariable.getItem(vd);
        return new Formula[] { item.getPositionFormula(), vd.getOccurs() > 0 ? item.getElementSizeFormula() : item.getSizeFormula() };
    }
}
