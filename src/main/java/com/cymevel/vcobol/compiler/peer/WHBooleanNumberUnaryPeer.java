/*
 * Declares how a unary number operation renders as Java expression strings for signed display,
 * unsigned display and packed operands, from size and scale formulas.
 */
package com.cymevel.vcobol.compiler.peer;

import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

public interface WHBooleanNumberUnaryPeer {
    public String getAsStringSignedDisplay(String operand, Formula size, Formula scale, String bufferIndex, String buffer, String convertIn);
    public String getAsStringUnsignedDisplay (String operand, Formula size, Formula scale);
    public String getAsStringPacked (String operand, Formula size, Formula scale, String bufferIndex, String buffer, String convertIn);
}
