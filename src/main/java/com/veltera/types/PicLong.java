package com.veltera.types;

import java.math.BigInteger;

/**
 * A Java long: 8-byte big-endian binary integer. Only the storage bounds the value.
 */
public class PicLong extends NumericVar {
    private static final long serialVersionUID = 1L;

    public PicLong(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    protected BigInteger limit() {
        return null;
    }
}
