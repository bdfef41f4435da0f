/*
 * Exercises MOVE and comparison across item kinds made by small Factory helpers: alphanumeric with
 * and without right justification, display numerics, binary, packed and decimal storage, and
 * numeric-edited pictures. Each helper allocates fresh memory of the item's length, so no two
 * items share storage. Numeric sources are literals given as an unscaled long plus a count of
 * decimals.
 */
package com.veltera.types;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.rts.Factory;

import org.junit.jupiter.api.Test;

class MoveTest {
    private static PicX x(int len, boolean justified) {
        return Factory.getVarAlphanum(Factory.getMem(len), 0, len, false, null, null, null, "X", false, justified);
    }

    /**
     * Arguments after the name are the byte length, the digit count, the scale, and whether the
     * item is signed, has a separate sign, and has a leading sign.
     */
    private static NumericVar display(int len, int digits, int scale, boolean signed, boolean separate, boolean leading) {
        return Factory.getVarDisplayAcu(Factory.getMem(len), 0, len, false, null, null, null, "N", false, digits, scale, signed, separate, leading);
    }

    /**
     * The storage length is the picture with any repeat counts expanded; "ZZ,ZZ9.99-" has none and
     * needs 10 bytes.
     */
    private static PicNumEdit edited(String picture) {
        int len = PictureAnalyzer.expandParenthesis(picture).length();
        return Factory.getVarNumEdit(Factory.getMem(len), 0, len, false, null, null, null, "E", false, picture);
    }

    /**
     * The value is unscaled / 10^nDec: lit(-1234, 2) is -12.34, lit(123, 1) is 12.3.
     */
    private static NumericVar lit(long unscaled, int nDec) {
        return Factory.getNumLiteral(unscaled, 5, nDec, false);
    }

    @Test
    void alphanumericAlignsPadsAndTruncates() {
        PicX a = x(3, false), j = x(4, true);
        // The five-character value is cut to the receiver's three bytes, and set returns true for
        // it.
        assertTrue(a.set("ABCDE"));
        assertEquals("ABC", a.toString());
        Factory.getStrLiteral("A").moveTo(a);
        assertEquals("A  ", a.toString());
        Factory.getStrLiteral("AB").moveTo(j);
        assertEquals("  AB", j.toString());
        Factory.getStrLiteral("ABCDEF").moveTo(j);
        assertEquals("CDEF", j.toString());
        // An ALL literal repeats "*-" until the three bytes are full: *-*.
        Factory.getAllLiteral("*-".getBytes()).moveTo(a);
        assertEquals("*-*", a.toString());
        PicX digits = x(7, false);
        // A numeric source moved to alphanumeric gives its five digits with no sign, left aligned
        // and space padded: -12 becomes 00012.
        lit(-12, 0).moveTo(digits);
        assertEquals("00012  ", digits.toString());
    }

    @Test
    void displayNumericKeepsDigitsAndSign() {
        NumericVar u = display(3, 3, 0, false, false, false);
        // An unsigned three-digit receiver keeps only the low digits of -1234 and drops the sign:
        // 234.
        lit(-1234, 0).moveTo(u);
        assertEquals("234", new String(u.getBytes()));
        NumericVar d = display(4, 4, 1, true, false, false);
        // -12.34 into four digits with one decimal is truncated to 012.3; the last byte carries
        // the sign, so it is not the plain digit 3.
        lit(-1234, 2).moveTo(d);
        assertEquals("012s", new String(d.getBytes()));
        assertEquals("-12.3", d.num().toString());
        NumericVar s = display(4, 3, 0, true, true, true);
        // A separate leading sign takes one byte of the four, leaving three digits: -005.
        s.set(-5);
        assertEquals("-005", new String(s.getBytes()));
        Factory.getStrLiteral("42").moveTo(u);
        assertEquals(42, u.toint());
        // Text that is not a number, such as "ONE", reads as 0.
        Factory.getStrLiteral("ONE").moveTo(u);
        assertEquals(0, u.toint());
    }

    @Test
    void binaryAndPackedStorage() {
        // Four digits in two big-endian bytes: 123456 is cut to 3456 = 0x0D80.
        NumericVar comp4 = Factory.getVarBinary(new byte[2], 0, 2, false, null, null, null, "B", false, 4, 0, false, false, false);
        comp4.set(123456);
        assertArrayEquals(new byte[] {0x0D, (byte) 0x80}, comp4.getBytes());
        // Native binary is two's complement in little-endian order: -2 is FE FF.
        NumericVar comp5 = Factory.getVarNativeBinary(new byte[2], 0, 2, false, null, null, null, "B", false, 4, 0, true, false, false);
        comp5.set(-2);
        assertArrayEquals(new byte[] {(byte) 0xFE, (byte) 0xFF}, comp5.getBytes());
        assertEquals(-2, comp5.toint());
        NumericVar compX = Factory.getVarCompX(new byte[1], 0, 1, false, null, null, null, "B", false, 0, 0, false, false, false);
        // One byte keeps 300 mod 256 = 44.
        compX.set(300);
        assertEquals(44, compX.toint());
        // Three unsigned packed digits in two bytes: -7 becomes 007 with an F sign nibble, and the
        // minus is dropped.
        NumericVar packed = Factory.getVarPackedAcu(new byte[2], 0, 2, false, null, null, null, "P", false, 3, 0, false, false, false);
        lit(-7, 0).moveTo(packed);
        assertArrayEquals(new byte[] {0x00, 0x7F}, packed.getBytes());
        // One digit per byte and then a sign byte: -42 becomes 4, 2, 0x0D.
        NumericVar comp2 = Factory.getVarDecimalStorageAcu(new byte[3], 0, 3, false, null, null, null, "C", false, 2, 0, true, false, false);
        comp2.set(-42);
        assertArrayEquals(new byte[] {4, 2, 0x0D}, comp2.getBytes());
        // The value literal, 25 with one decimal, sets the double to 2.5 when it is created.
        NumericVar dbl = Factory.getVarDouble(new byte[8], 0, 8, false, lit(25, 1), null, null, "F", false, 0, 0, false, false, false);
        assertEquals(2.5, dbl.todouble());
    }

    @Test
    void numericEditedFollowsThePicture() {
        PicNumEdit e = edited("ZZ,ZZ9.99-");
        // -1234.5 in ZZ,ZZ9.99-: the leading zero is blanked, two decimals are kept and the minus
        // goes to the end.
        lit(-12345, 1).moveTo(e);
        assertEquals(" 1,234.50-", e.toString());
        assertEquals("-1234.50", e.num().toString());
        PicNumEdit money = edited("$$$,$$9.99");
        // The floating $ sits just before the first digit shown: 12.3 gives $12.30 and 123.45
        // gives $123.45.
        lit(123, 1).moveTo(money);
        assertEquals("    $12.30", money.toString());
        lit(12345, 2).moveTo(money);
        assertEquals("   $123.45", money.toString());
        PicNumEdit star = edited("***9");
        lit(5, 0).moveTo(star);
        assertEquals("***5", star.toString());
        PicNumEdit blank = edited("ZZ.ZZ");
        // An all-Z picture with value zero blanks the whole field, while ZZZ.99 keeps .00 because
        // its 9 positions always show digits.
        lit(0, 0).moveTo(blank);
        assertEquals("     ", blank.toString());
        PicNumEdit cents = edited("ZZZ.99");
        lit(0, 0).moveTo(cents);
        assertEquals("   .00", cents.toString());
    }

    @Test
    void compareTreatsAlphanumericAsSpacePadded() {
        // The shorter operand is padded with spaces, numerics compare by value (1.50 = 1.5), and
        // ALL "*" stretches to the other operand's length.
        assertEquals(0, Factory.getStrLiteral("AB").compareTo(Factory.getStrLiteral("AB  ")));
        assertTrue(Factory.getStrLiteral("AB").compareTo(Factory.getStrLiteral("ABC")) < 0);
        assertEquals(0, lit(150, 2).compareTo(lit(15, 1)));
        assertEquals(0, Factory.getStrLiteral("***").compareTo(Factory.getAllLiteral("*".getBytes())));
    }

    @Test
    void dynamicTableGrowsThroughAtAndKeepsItsCount() {
        NumericVar count = Factory.getVarInt(Factory.getMem(4), 0, 4, false, null, null, null, "COUNT", false, 9, 0, false, false, false);
        assertEquals(0, count.toint());
        // T is three bytes long and NAME is the two bytes at offset 1; once T is dynamic, its
        // occurrences grow as they are addressed.
        PicX table = Factory.getVarAlphanum(Factory.getMem(3), 0, 3, false, null, new int[] {0}, new int[] {0}, "T", false, false);
        PicX name = Factory.getVarAlphanum(table, 1, 2, false, null, new int[] {0}, new int[] {0}, "NAME", false, false);
        table.setDynamic(count, 0, false);
        name.setInDynamic();
        // Writing occurrence 3 gives three 3-byte occurrences and raises COUNT to 3; NAME takes
        // bytes 1-2 of each, so memory is seven spaces then CC.
        name.at(3).set("CC");
        assertEquals(3, count.toint());
        assertEquals("       CC", new String(table.getMemory()));
        PicX record = Factory.getVarAlphanum(Factory.getMem(5), 0, 5, false, null, null, null, "R", false, false);
        PicX inner = Factory.getVarAlphanum(record, 2, 3, false, null, new int[] {0}, new int[] {0}, "T2", false, false);
        // Here the child is marked before its parent becomes dynamic. L sits at record offset 4,
        // which is offset 2 inside each 3-byte T2 occurrence, so occurrence 2 puts Z at index 5 of
        // T2's six bytes.
        PicX last = Factory.getVarAlphanum(inner, 4, 1, false, null, new int[] {0}, new int[] {0}, "L", false, false);
        last.setInDynamic();
        inner.setDynamic(count, 0, false);
        last.at(2).set("Z");
        assertEquals("     Z", new String(inner.getMemory()));
    }
}
