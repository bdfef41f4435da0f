package com.veltera.types;

import java.math.BigInteger;

/**
 * COMP-X: an unsigned (or signed) big-endian binary integer as long as the item. Only the storage bounds the value.
 */
public class Pic9Comp_X extends NumericVar {
    private static final long serialVersionUID = 1L;

    public Pic9Comp_X(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    protected BigInteger limit() {
        return null;
    }
}
