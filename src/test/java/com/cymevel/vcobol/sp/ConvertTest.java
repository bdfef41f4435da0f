/*
 * Converts Java values into COBOL chunks and back through Convert instances and checks decimal
 * scale, one byte per character with space padding, the two-byte varchar length, and
 * scaled-decimal division and addition with SFD568.
 */
package com.cymevel.vcobol.sp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cymevel.vcobol.api.VCobol;
import com.cymevel.vcobol.math.SFD568;
import com.cymevel.vcobol.memory.Chunk;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

class ConvertTest {

    @Test
    void javaValuesRoundTripThroughCobolChunks() {
        Convert c = Convert.getComp5Instance();
        // -123.456 held at scale 2 reads back as -123.45, so the third decimal is cut, not
        // rounded; half-up would give -123.46.
        assertEquals(new BigDecimal("-123.45"), c.c2j_decimal(c.j2c_decimal(new BigDecimal("-123.456"), 7, 2), 2));
        assertEquals(-70000, Convert.getComp4Instance().c2j_integer(Convert.getComp4Instance().j2c_integer(-70000)));
        assertEquals("abc", c.c2j_varchar(c.j2c_varchar("abc", 10)));
    }

    @Test
    void charFieldsHoldOneByteACharacter() {
        Convert c = Convert.getComp5Instance();
        Chunk chunk = VCobol.getChunkFactory().getChunk(2);
        chunk.putByteArray(0, 2, new byte[] {(byte) 0xE9, 0x41});
        // Each byte maps to the char of that value, 0xE9 to é, with no multi-byte decoding.
        assertEquals("\u00e9A", c.c2j_char(chunk));
        // Shorter text is padded with spaces, 0x20, to the field length of 6.
        assertArrayEquals(new byte[] {0x63, 0x61, 0x66, (byte) 0xE9, 0x20, 0x20}, c.j2c_char("caf\u00e9", 6).getAsByteArray(0, 6));
        // and so the varchar pair, after its two bytes of length
        assertArrayEquals(new byte[] {4, 0, 0x63, 0x61, 0x66, (byte) 0xE9, 0x20, 0x20}, c.j2c_varchar("caf\u00e9", 6).getAsByteArray(0, 8));
        Chunk varchar = VCobol.getChunkFactory().getChunk(4);
        // The length 2 is stored low byte first, {2, 0}, and only the two bytes after it are read.
        varchar.putByteArray(0, 4, new byte[] {2, 0, (byte) 0xE9, 0x41});
        assertEquals("\u00e9A", c.c2j_varchar(varchar));
    }

    @Test
    void scaledDecimalArithmetic() {
        // 2 divided by 3 at scale 2 with HALF_UP gives 0.67; adding 1 keeps that scale, 1.67.
        long third = SFD568.divide(SFD568.valueOf(2), SFD568.valueOf(3), 2, RoundingMode.HALF_UP);
        assertEquals(new BigDecimal("0.67"), SFD568.getAsBigDecimal(third));
        assertEquals(new BigDecimal("1.67"), SFD568.getAsBigDecimal(SFD568.add(third, SFD568.valueOf(1))));
    }
}
