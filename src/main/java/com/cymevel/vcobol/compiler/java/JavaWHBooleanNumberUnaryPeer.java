/*
 * Builds Java source text for numeric tests that run later; nothing is evaluated here. Each method
 * returns a call on VCobolRuntime whose method name is a fixed stem plus the caller's suffix
 * strings. The call's arguments are the chunk name followed by the position and size formulas in
 * their string form.
 */
package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.peer.WHBooleanNumberUnaryPeer;

public class JavaWHBooleanNumberUnaryPeer implements WHBooleanNumberUnaryPeer {

    @Override
    public String getAsStringSignedDisplay(String chunkName,
                                           Formula positionFormula,
                                           Formula sizeFormula,
                                           String separateSign,
                                           String leadingSign,
                                           String symbol) {

        // The suffixes are joined with no separator in the order separate sign, leading sign,
        // symbol. For example "A", "B", "C" with chunk "buf" give
        // VCobolRuntime.isNumericDSABC(buf, followed by the position and size text.
        return "VCobolRuntime.isNumericDS" + separateSign + leadingSign + symbol + '('
                + chunkName + ", " + positionFormula + ", " + sizeFormula + ')';
    }

    @Override
    public String getAsStringUnsignedDisplay(String chunkName, Formula positionFormula, Formula sizeFormula) {
        // Unlike the other two methods, the method name here takes no suffix.
        return "VCobolRuntime.isNumericDU(" + chunkName + ", " + positionFormula + ", " + sizeFormula + ')';
    }

    @Override
    public String getAsStringPacked(String chunkName,
                                    Formula positionFormula,
                                    Formula sizeFormula,
                                    String signString,
                                    String symbol,
                                    String signFixUp) {

        // The suffix order here is sign string, symbol, then sign fix-up.
        return "VCobolRuntime.isNumericP" + signString + symbol + signFixUp + '('
                + chunkName + ", " + positionFormula + ", " + sizeFormula + ')';

    }
}
