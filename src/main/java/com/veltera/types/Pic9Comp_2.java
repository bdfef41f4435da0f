/*
 * Stores one decimal digit per byte, most significant first, plus a trailing sign byte when
 * signed. Only the storage methods are replaced, so set() still cuts values to the picture's
 * digits.
 */
package com.veltera.types;

import java.math.BigInteger;

/**
 * COMP-2 (decimal storage): one digit per byte, 0x00 to 0x09; a signed item has one more byte,
 * the sign: 0x0D negative, 0x0C positive.
 */
public class Pic9Comp_2 extends NumericVar {
    private static final long serialVersionUID = 1L;

    public Pic9Comp_2(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    protected BigInteger getUnscaled() {
        byte[] mem = getMemory();
        BigInteger v = BigInteger.ZERO;
        // The loop stops before the sign byte; only each byte's low nibble counts, clamped to 9,
        // so 0x0F reads as 9.
        for (int i = curOffset; i < getEnd() - (signed ? 1 : 0); i++) {
            v = v.multiply(BigInteger.TEN).add(BigInteger.valueOf(Math.min(mem[i] & 0x0F, 9)));
        }
        // Only 0x0D marks a negative value; any other sign byte reads as positive.
        return signed && mem[getEnd() - 1] == 0x0D ? v.negate() : v;
    }

    protected void putUnscaled(BigInteger value) {
        byte[] mem = getMemory();
        BigInteger v = value.abs();
        int end = getEnd() - (signed ? 1 : 0);
        if (signed) {
            mem[end] = (byte) (value.signum() < 0 ? 0x0D : 0x0C);
        }
        // Digits fill from right to left; the loop ends at the item's start, so any higher digits
        // are dropped and leftover bytes get zero.
        for (int i = end - 1; i >= curOffset; i--) {
            BigInteger[] qr = v.divideAndRemainder(BigInteger.TEN);
            mem[i] = qr[1].byteValue();
            v = qr[0];
        }
    }
}
