package com.veltera.types;

import java.math.BigInteger;

/**
 * A Java short: 2-byte big-endian binary integer. Only the storage bounds the value.
 */
public class PicShort extends NumericVar {
    private static final long serialVersionUID = 1L;

    public PicShort(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    protected BigInteger limit() {
        return null;
    }
}
