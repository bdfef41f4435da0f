/*
 * Gives the byte area of a referenced data item. Its position and size formulas are fixed once at
 * construction, with subscripts and reference modification already applied by
 * SubrangeHelper.locate. The chunk name is read from the item's descriptor on each call.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.ChunkDescriptor;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;

/**
 * The bytes of a data item as a reference names them.
 */
public class WHBytesVariable extends WHBytesBase {

    private final VariableDeclaration vd;
    private final Formula positionFormula;
    private final Formula sizeFormula;

    public WHBytesVariable(VariableName vn) {
        this(vn.getVarDecl(), vn);
    }

    /** Item vd with the subscripts and reference modification of vn. */
    public WHBytesVariable(VariableDeclaration vd, VariableName vn) {
        this(vd, SubrangeHelper.locate(vd, vn));
    }

    /**
     * Takes the formulas as they are; WHBytesDebug passes the item's raw ones, leaving the index
     * parameters in place.
     */
    WHBytesVariable(VariableDeclaration vd, Formula[] location) {
        this.vd = vd;
        this.positionFormula = location[0];
        this.sizeFormula = location[1];
    }

    public VariableDeclaration getVariableDeclaration() {
        return vd;
    }

    public ChunkDescriptor getChunkDescriptor() {
        return WHVariable.getItem(vd).getChunkDescriptor();
    }

    public Formula getPositionFormula() {
        return positionFormula;
    }

    public Formula getSizeFormula() {
        return sizeFormula;
    }

    public String getChunkName() {
        return getChunkDescriptor().getName();
    }

    /**
     * A constant integer formula becomes a number constant, and any other formula becomes SINT32
     * text.
     */
    public WHNumber getPosition() {
        return SubrangeHelper.toWHNumber(positionFormula);
    }

    public WHNumber getSize() {
        return SubrangeHelper.toWHNumber(sizeFormula);
    }
}
