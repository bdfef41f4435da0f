/*
 * Writes numbers and text into chunks from ChunkFactoryUnsafe with put_ methods of several
 * encodings, checks the exact bytes and the value read back, then checks three alphanumeric
 * comparisons against a shorter operand or one repeated byte.
 */
package com.cymevel.vcobol.memory.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class ChunkUnsafeTest {

    static final ChunkFactory F = ChunkFactoryUnsafe.getFactory();

    static String text(Chunk c, int length) {
        return new String(c.getAsByteArray(0, length));
    }

    @Test
    void displaySignsFollowTheirVariantAndReadBack() {
        Chunk c = F.getChunk(4);
        c.put_Int_DSITI(0, 3, -12);
        // -12 in three characters comes out as 01 with the sign carried by the last character, and
        // a getter of another variant reads it back.
        assertEquals("01K", text(c, 3));
        assertEquals(-12, c.get_DSITA_Int(0, 3));
        c.put_Long_DSITM(0, 3, -12);
        assertEquals("01r", text(c, 3));
        c.put_BigInteger_DSILI(0, 3, BigInteger.valueOf(123));
        // Here the sign mark sits on the first character: the 1 of 123 becomes A.
        assertEquals("A23", text(c, 3));
        assertEquals(123, c.get_DSILM_Long(0, 3));
        c.put_Int_DSSL(0, 4, -7);
        assertEquals("-007", text(c, 4));
        assertEquals(-7, c.get_DSSL_Int(0, 4));
        c.put_Long_DU(0, 3, 12345);
        // Only the low-order three digits of 12345 fit, so 345 remains.
        assertEquals("345", text(c, 3));
    }

    @Test
    void packedSignsAndBinaryOrder() {
        Chunk c = F.getChunk(8);
        c.put_Long_PSI(0, 2, -123);
        // Digits 1, 2, 3 fill the nibbles and the sign nibble d ends the field.
        assertArrayEquals(new byte[] {0x12, 0x3d}, c.getAsByteArray(0, 2));
        assertEquals(-123, c.get_PSA_Int(0, 2));
        c.put_BigInteger_PU(0, 2, BigInteger.valueOf(-45));
        // The unsigned form drops the minus of -45, ends with nibble f and pads the leading nibble
        // with 0.
        assertArrayEquals(new byte[] {0x04, 0x5f}, c.getAsByteArray(0, 2));
        c.put_Int_C4S(0, 3, -2);
        // Binary here is big-endian two's complement: -2 in three bytes is FF FF FE.
        assertArrayEquals(new byte[] {-1, -1, -2}, c.getAsByteArray(0, 3));
        assertEquals(-2, c.get_C4S_Long(0, 3));
        c.put_Long_C5S(0, 2, -1);
        assertEquals(BigInteger.valueOf(-1), c.get_C5S_BigInteger(0, 2));
    }

    @Test
    void alphanumericComparePadsWithSpacesOrRepeatsAll() {
        Chunk a = F.getChunk(4), b = F.getChunk(2);
        a.putByteArray(0, 4, "AB  ".getBytes());
        b.putByteArray(0, 2, "AB".getBytes());
        assertEquals(0, a.compareAlphaNum(0, 4, b, 0, 2));
        // The result is below zero, so the right operand isn't padded with spaces as in
        // compareAlphaNum; repeating AB to ABAB fits, a space sorting below A.
        assertTrue(a.compareAlphaNumRightAll(0, 4, b, 0, 2) < 0);
        assertTrue(a.compareAlphaNumAllByte(0, 2, (byte) 'A') > 0);
    }
}
