package com.veltera.types;

/**
 * COMP-4 (BINARY): a big-endian binary integer whose value the picture bounds.
 */
public class Pic9Comp_4 extends NumericVar {
    private static final long serialVersionUID = 1L;

    public Pic9Comp_4(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }
}
