package com.veltera.types;

/**
 * An ALL literal: the bytes repeat to the length of the item it is moved to or compared with.
 */
public class LiteralAll extends PicX {
    private static final long serialVersionUID = 1L;

    public LiteralAll(byte[] value) {
        super(value);
    }

    byte[] alnumBytes(int destLen) {
        byte[] pattern = getBytes();
        byte[] result = new byte[pattern.length == 0 ? 0 : destLen];
        for (int i = 0; i < result.length; i++) {
            result[i] = pattern[i % pattern.length];
        }
        return result;
    }
}
