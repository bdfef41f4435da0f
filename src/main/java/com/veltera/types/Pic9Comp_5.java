package com.veltera.types;

import java.math.BigInteger;

/**
 * COMP-5: a binary integer in the byte order of the machine (little-endian), bounded only by its
 * storage.
 */
public class Pic9Comp_5 extends NumericVar {
    private static final long serialVersionUID = 1L;

    public Pic9Comp_5(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    /**
     * A PIC S9(9) COMP-5 literal.
     */
    public static Pic9Comp_5 literal(int value) {
        Pic9Comp_5 result = new Pic9Comp_5(new byte[4], 0, 4, null, null, "$literal$", false, 9, 0, true, false, false);
        result.set(value);
        return result;
    }

    protected BigInteger getUnscaled() {
        return getBinary(false);
    }

    protected void putUnscaled(BigInteger value) {
        putBinary(value, false);
    }

    protected BigInteger limit() {
        return null;
    }
}
