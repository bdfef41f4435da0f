package com.veltera.types;

/**
 * COMP-9 (ordered packed): stored as packed decimal with a sign half-byte.
 */
public class Pic9Comp_9 extends Pic9Comp_3 {
    private static final long serialVersionUID = 1L;

    public Pic9Comp_9(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, true);
    }
}
