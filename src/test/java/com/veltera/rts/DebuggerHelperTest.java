/*
 * Checks DebuggerHelper through its IDebuggerHelper interface: building literals, NUMVAL and
 * NUMVAL-C conversion, and the storage-kind tests it applies to items. Each item is made by its
 * own Factory method, so the test shows that the classification follows the kind of item Factory
 * builds.
 */
package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.types.NumericVar;

import org.junit.jupiter.api.Test;

class DebuggerHelperTest {
    @Test
    void literalsNumvalAndStorageTests() {
        IDebuggerHelper h = new DebuggerHelper();
        assertEquals("abc", h.getStrLiteral("abc").toString());
        // A trailing minus after the digits makes the value negative, and surrounding spaces are
        // ignored: " 12.50- " becomes -12.5.
        assertEquals(-12.5, h.numVal(" 12.50- ", false).todouble());
        // The currency sign is given as the third argument and is dropped together with the comma
        // separators: "$1,234.50" becomes 1234.5.
        assertEquals(1234.5, h.numValC("$1,234.50", false, '$').todouble());
        assertTrue(h.isBinary(Factory.getVarCompX(Factory.getMem(2), 0, 2, false, null, null, null, "X", false, 4, 0, false, false, false)));
        assertTrue(h.isAsciiStorage(Factory.getVarDisplayAcu(Factory.getMem(3), 0, 3, false, null, null, null, "D", false, 3, 0, false, false, false)));
        assertTrue(h.isPackedDecimalStorage(Factory.getVarPackedAcu(Factory.getMem(2), 0, 2, false, null, null, null, "P", false, 3, 0, true, false, false)));
        // the storage kinds agree with the items Factory makes: COMP-4, COMP-5 and floats are binary, COMP-9 is packed
        NumericVar comp4 = Factory.getVarBinary(Factory.getMem(2), 0, 2, false, null, null, null, "B", false, 4, 0, true, false, false);
        NumericVar comp5 = Factory.getVarNativeBinary(Factory.getMem(2), 0, 2, false, null, null, null, "N", false, 4, 0, true, false, false);
        NumericVar comp9 = Factory.getVarOrderedPacked(Factory.getMem(2), 0, 2, false, null, null, null, "O", false, 3, 0, true, false, false);
        // Binary kinds must not also count as decimal storage, so each positive check is paired
        // with a negative one.
        assertTrue(h.isBinary(comp4) && h.isBinary(comp5) && !h.isDecimalStorage(comp4) && !h.isDecimalStorage(comp5));
        assertTrue(h.isPackedDecimalStorage(comp9) && !h.isDecimalStorage(comp9));
        assertTrue(h.isBinary(Factory.getVarFloat(Factory.getMem(4), 0, 4, false, null, null, null, "F", false, 0, 0, true, false, false)));
        assertTrue(h.isAlphanumeric(Factory.getStrLiteral("x")));
        // A numeric literal is not alphanumeric, so isAlphanumeric tells the two kinds of literal
        // apart.
        assertFalse(h.isAlphanumeric(Factory.getNumLiteral(1, 1, 0, false)));
    }
}
