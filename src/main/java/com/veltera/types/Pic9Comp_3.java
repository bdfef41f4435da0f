/*
 * Stores packed decimal, two digits per byte from the high nibble, with the last nibble holding
 * the sign when signNibble is set. The public constructor always sets it; the protected one lets a
 * subclass turn it off so that every nibble holds a digit. Reading clamps nibbles above 9 to 9.
 */
package com.veltera.types;

import java.math.BigInteger;

/**
 * COMP-3 (PACKED-DECIMAL): two digits per byte, the last half-byte the sign: 0xD negative, 0xC
 * positive, 0xF unsigned.
 */
public class Pic9Comp_3 extends NumericVar {
    private static final long serialVersionUID = 1L;
    private final boolean signNibble;

    public Pic9Comp_3(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        this(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, true);
    }

    protected Pic9Comp_3(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signNibble) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, false, false);
        this.signNibble = signNibble;
    }

    protected BigInteger getUnscaled() {
        byte[] mem = getMemory();
        // The count of digit nibbles: a 3-byte item holds 5 digits with a sign nibble, or 6
        // without one.
        int n = getLen() * 2 - (signNibble ? 1 : 0);
        BigInteger big = BigInteger.ZERO;
        for (int i = 0; i < n; i++) {
            int nibble = (mem[curOffset + i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0x0F;
            big = big.multiply(BigInteger.TEN).add(BigInteger.valueOf(Math.min(nibble, 9)));
        }
        int sign = signNibble ? mem[getEnd() - 1] & 0x0F : 0x0F;
        // 0x0B also reads as negative; an unsigned item, or one without a sign nibble, reads as
        // positive.
        return signed && (sign == 0x0D || sign == 0x0B) ? big.negate() : big;
    }

    protected void putUnscaled(BigInteger value) {
        int n = getLen() * 2 - (signNibble ? 1 : 0);
        String d = value.abs().toString();
        // Keeps the lowest n digits or left-pads with zeros, so the digits plus the sign make
        // exactly 2*len hex characters: -123 in 3 bytes gives "00123D", stored as 0x00 0x12 0x3D.
        d = d.length() > n ? d.substring(d.length() - n) : zeros(n - d.length()) + d;
        if (signNibble) {
            d += !signed ? 'F' : value.signum() < 0 ? 'D' : 'C';
        }
        byte[] mem = getMemory();
        for (int i = 0; i < getLen(); i++) {
            mem[curOffset + i] = (byte) Integer.parseInt(d.substring(2 * i, 2 * i + 2), 16);
        }
    }
}
