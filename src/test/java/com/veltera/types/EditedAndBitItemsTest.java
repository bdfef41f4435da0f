/*
 * Checks two kinds of item built through Factory: an alphanumeric-edited field whose picture
 * inserts a slash, and bit items kept either as one character per bit or as real bits packed into
 * a byte.
 */
package com.veltera.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veltera.rts.Factory;

import org.junit.jupiter.api.Test;

class EditedAndBitItemsTest {
    @Test
    void alphanumericEditedInsertsThePictureSymbols() {
        PicAlphaEdit d = Factory.getVarAlphaEdit(Factory.getMem(5), 0, 5, false, null, null, null, "D", false, "99/99");
        Factory.getStrLiteral("1234").moveTo(d);
        assertEquals("12/34", d.toString());
        // A shorter source fills the picture's digit positions from the left and the rest become
        // zeros, so "1" shows as 10/00.
        Factory.getStrLiteral("1").moveTo(d);
        assertEquals("10/00", d.toString());
    }

    @Test
    void pic1KeepsBitsAsCharactersOrRealBits() {
        Pic1 b = Factory.getVarBoolean(Factory.getMem(4), 0, 4, false, new Pic1("1100"), null, null, "B", false);
        assertEquals("1100", b.toString());
        // set(5) rewrites the four characters as the binary digits 0101, and tolong reads them
        // back as 5.
        b.set(5);
        assertEquals("0101", b.toString());
        assertEquals(5, b.tolong());

        byte[] mem = new byte[1];
        // With the trailing arguments 2 and 4, the four bits 1011 land shifted left by two in the
        // byte: 1011 << 2 = 101100 = 0x2C.
        Pic1Bit bits = Factory.getVarBooleanBit(mem, 0, 1, false, null, null, null, "BITS", false, 2, 4);
        bits.set("1011");
        assertEquals(0x2C, mem[0]);
        assertEquals("1011", bits.toString());
        assertEquals(11, bits.tolong());
    }
}
