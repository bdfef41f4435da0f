/*
 * Keeps NumericVar's big-endian two's complement storage but drops the picture's digit bound.
 */
package com.veltera.types;

import java.math.BigInteger;

/**
 * COMP-1: a 2-byte binary integer. Only the storage bounds the value.
 */
public class Pic9Comp_1 extends NumericVar {
    private static final long serialVersionUID = 1L;

    public Pic9Comp_1(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    /**
     * Null skips set()'s digit cut, and putBinary keeps only the low bytes, so 70000 in two bytes
     * reads back 4464 (0x1170).
     */
    protected BigInteger limit() {
        return null;
    }
}
