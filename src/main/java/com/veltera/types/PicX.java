/*
 * A byte-array item that, unless JUSTIFIED, passes stores straight to the CobolVar copy. When
 * justified, a value at least as long as the item keeps its last bytes, and the result is true
 * only if bytes were lost. A shorter value is copied to the end with spaces before it. Literal
 * constructors wrap a byte array or string as a standalone item, and at() casts the element found
 * by intAt.
 */
package com.veltera.types;

import java.util.Arrays;

/**
 * PIC X item, and group item. A JUSTIFIED RIGHT item aligns what it receives on the right.
 */
public class PicX extends CobolVar {
    private static final long serialVersionUID = 1L;
    protected boolean justified;
    private CobolVar depending;

    public PicX(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma);
        this.justified = justified;
    }

    public PicX(byte[] value) {
        // A literal spans exactly its bytes, from offset 0, with no dimensions.
        this(value, 0, value.length, null, null, "$literal$", false, false);
    }

    public PicX(String value) {
        this(bytes(value));
    }

    public static PicX literal(String value) {
        return new PicX(value);
    }

    /**
     * A justified item keeps the rightmost bytes and pads on the left.
     */
    public boolean set(byte[] src, int off, int len, boolean filling) {
        if (!justified) {
            return super.set(src, off, len, filling);
        } else if (len >= getLen()) {
            super.set(src, off + len - getLen(), getLen(), filling);
            // An exact fit reports no truncation.
            return len > getLen();
        }
        byte[] mem = getMemory();
        // getEnd() - len is where the value starts, so everything from curOffset up to that point
        // becomes spaces.
        Arrays.fill(mem, curOffset, getEnd() - len, (byte) ' ');
        System.arraycopy(src, off, mem, getEnd() - len, len);
        return false;
    }

    public void setDepending(CobolVar var) {
        depending = var;
    }

    public PicX at(int idx) {
        return (PicX) intAt(idx);
    }

    public PicX at(int[] idxs) {
        return (PicX) intAt(idxs);
    }
}
