package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DebuggerHelperTest {
    @Test
    void literalsNumvalAndStorageTests() {
        IDebuggerHelper h = new DebuggerHelper();
        assertEquals("abc", h.getStrLiteral("abc").toString());
        assertEquals(-12.5, h.numVal(" 12.50- ", false).todouble());
        assertEquals(1234.5, h.numValC("$1,234.50", false, '$').todouble());
        assertTrue(h.isBinary(Factory.getVarCompX(Factory.getMem(2), 0, 2, false, null, null, null, "X", false, 4, 0, false, false, false)));
        assertTrue(h.isAsciiStorage(Factory.getVarDisplayAcu(Factory.getMem(3), 0, 3, false, null, null, null, "D", false, 3, 0, false, false, false)));
        assertTrue(h.isPackedDecimalStorage(Factory.getVarPackedAcu(Factory.getMem(2), 0, 2, false, null, null, null, "P", false, 3, 0, true, false, false)));
        assertTrue(h.isAlphanumeric(Factory.getStrLiteral("x")));
        assertFalse(h.isAlphanumeric(Factory.getNumLiteral(1, 1, 0, false)));
    }
}
