package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.Item;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;

/**
 * A data item named in the program, with the model item the data layout made for it.
 */
public class WHVariable {

    private final VariableName variableName;

    public WHVariable(VariableName variableName) {
        this.variableName = variableName;
    }

    public Item getItem() {
        return getItem(variableName.getVarDecl());
    }

    static Item getItem(VariableDeclaration vd) {
        return (Item) vd.getMetaData();
    }
}
