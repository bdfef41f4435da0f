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
        this(value, 0, value.length, null, null, "$literal$", false, false);
        isFinal = true;
    }

    public PicX(String value) {
        this(bytes(value));
    }

    public static PicX literal(String value) {
        return new PicX(value);
    }

    public boolean set(byte[] src, int off, int len, boolean filling) {
        if (!justified || len >= getLen()) {
            return super.set(src, justified ? off + len - getLen() : off, justified ? getLen() : len, filling) || len > getLen();
        }
        byte[] mem = getMemory();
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
