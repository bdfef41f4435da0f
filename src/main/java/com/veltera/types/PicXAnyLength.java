package com.veltera.types;

/**
 * PIC X ANY LENGTH: the item takes the length of each value stored in it.
 */
public class PicXAnyLength extends PicX {
    private static final long serialVersionUID = 1L;

    public PicXAnyLength(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, justified);
    }

    public boolean set(byte[] src, int off, int len, boolean filling) {
        memory = new MemMan(java.util.Arrays.copyOfRange(src, off, off + len));
        offset = curOffset = 0;
        size = len;
        return false;
    }
}
