/*
 * Holds text as UTF-16BE, two bytes a character, so the item length in bytes is twice its
 * character count. set encodes the string, copies the bytes through PicX.set without filling, and
 * then writes national spaces itself. toString decodes the whole length back.
 */
package com.veltera.types;

import java.nio.charset.StandardCharsets;

/**
 * PIC N (national) item: two bytes a character, UTF-16 big-endian, padded with national spaces.
 */
public class PicN extends PicX {
    private static final long serialVersionUID = 1L;

    public PicN(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, justified);
    }

    public PicN(String value) {
        super(value.getBytes(StandardCharsets.UTF_16BE));
    }

    public static PicN literal(String value) {
        return new PicN(value);
    }

    public boolean set(String value, boolean filling) {
        byte[] b = value.getBytes(StandardCharsets.UTF_16BE);
        boolean cut = super.set(b, 0, b.length, false);
        // Starts just past the copied bytes and stops when a full two-byte pair no longer fits. A
        // value that was cut starts at or past the end, so nothing is written.
        for (int i = curOffset + b.length; filling && i + 1 < getEnd(); i += 2) {
            getMemory()[i] = 0;
            getMemory()[i + 1] = ' ';
        }
        return cut;
    }

    public String toString() {
        return new String(getMemory(), curOffset, getLen(), StandardCharsets.UTF_16BE);
    }

    void internalSet(CobolVar cv) {
        set(cv.toString());
    }

    public void setSpace() {
        set("");
    }

    /**
     * Fills with half the byte length in '0' characters: a 10-byte item gets five.
     */
    public void setZero() {
        set("0".repeat(getLen() / 2));
    }
}
