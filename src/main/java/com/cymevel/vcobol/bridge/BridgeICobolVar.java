/*
 * Adapts a window of a Chunk, given by offset and length, to the ICobolVar interface, so callers
 * of that interface read and write the chunk's bytes in place. Byte and string setters copy into
 * the window, dropping input past its end and, when filling, padding short input with spaces;
 * getBytes, toString and moveTo copy the window out. The short and int setters and toint route
 * through set(long) and tolong, so a subclass that overrides those two also gains the narrower
 * forms.
 */
package com.cymevel.vcobol.bridge;

import com.veltera.rts.ICobolVar;
import com.veltera.rts.INumericVar;
import com.veltera.rts.IPicNumEdit;
import com.veltera.rts.IXMLAttributes;
import com.veltera.rts.VelteraRuntimeException;
import com.veltera.types.CobolNum;
import com.veltera.types.CobolVar;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Enumeration;

/**
 * Exposes a region of a Chunk as an ICobolVar
 */
public class BridgeICobolVar implements ICobolVar {

    /**
     * Pad byte written after short input and by setSpace.
     */
    private static final byte SPACE = 0x20;

    /**
     * The window is bytes offset to offset+length-1 of chunk; the constructors do not check it
     * against the chunk's size.
     */
    protected final Chunk chunk;
    protected final int offset;
    protected final int length;

    /**
     * Covers the whole chunk, starting at byte 0.
     */
    public BridgeICobolVar(Chunk ch) {
        chunk = ch;
        offset = 0;
        length = chunk.getLength();
    }

    public BridgeICobolVar(Chunk ch, int off, int len) {
        chunk = ch;
        offset = off;
        length = len;
    }

    /**
     * For such instances getLength and getOffset return 0.
     */
    protected BridgeICobolVar() {
        // no chunk: subclasses must override the methods that access it
        chunk = null;
        offset = 0;
        length = 0;
    }

    @Override
    public boolean set(byte[] bytes) {
        // Copies at most length bytes and drops the rest; with length 5, bytes "AB" give "AB"
        // followed by three spaces, and an empty array gives five spaces.
        chunk.putByteArray(offset, Math.min(bytes.length, length), bytes);
        if (bytes.length < length) {
            chunk.fillLarge(offset + bytes.length, length - bytes.length, SPACE);
        }
        return true;
    }

    /**
     * Same effect as set(byte[]), including the space padding.
     */
    public boolean setUsingMaxLen(byte[] bytes) {
        chunk.putByteArray(offset, Math.min(bytes.length, length), bytes);
        if (bytes.length < length) {
            chunk.fillLarge(offset + bytes.length, length - bytes.length, SPACE);
        }
        return true;
    }

    /**
     * Returns the whole chunk's length, not the window's: a window at offset 4 of length 6 in a
     * 100-byte chunk gives 100 here but 6 from getLength.
     */
    public int getMemoryLength() {
        return chunk.getLength();
    }

    @Override
    public byte[] getBytes() {
        // A new array is filled, so later changes to it do not reach the chunk.
        byte[] ret = new byte[length];
        for (int i = 0; i < length; i++) {
            ret[i] = chunk.getByte(offset + i);
        }
        return ret;
    }

    public ICobolVar getIParent() {
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF maps each byte to the char of the same unsigned value, so byte
            // 0xE9 becomes U+00E9 rather than a negative number; no charset decoding takes place.
            sb.append((char) (chunk.getByte(offset + i) & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public boolean set(byte[] bytes, int srcStart, int srcLen, boolean filling) {
        // Takes min(srcLen, length) bytes starting at srcStart, so bytes must hold at least
        // srcStart plus that amount; without filling, the window's remaining bytes keep their old
        // contents.
        int amount = Math.min(srcLen, length);
        for (int j = 0; j < amount; j++) {
            chunk.putByte(offset + j, bytes[srcStart + j]);
        }
        if (filling && amount != length) {
            chunk.fillLarge(offset + amount, length - amount, SPACE);
        }

        return false;
    }


    @Override
    public boolean set(String value) {
        return set(value, true);
    }

    @Override
    public boolean set(String value, boolean filling) {
        // String.getBytes uses the platform default charset, so non-ASCII text can take several
        // bytes per char and be cut at the window's end; a null value throws NullPointerException.
        byte[] ba = value.getBytes();
        return set(ba, 0, ba.length, filling);
    }

    @Override
    public boolean set(boolean value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean set(byte value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean set(char value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean set(short value) {
        // Widened to long so that only set(long) has to be overridden.
        return set((long) value);
    }

    @Override
    public boolean set(int value) {
        return set((long) value);
    }

    @Override
    public boolean set(long value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean set(float value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean set(double value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean set(CobolNum value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setValue(ICobolVar value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int compare(ICobolVar value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Enumeration getChildren() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Enumeration getRedefines() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean toboolean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte tobyte() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public char tochar() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public short toshort() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int toint() {
        // The cast keeps the low 32 bits of tolong's result.
        return (int) tolong();
    }

    @Override
    public long tolong() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float tofloat() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double todouble() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getLength() {
        // Both getLength and length report the window size, not the chunk size.
        return length;
    }

    @Override
    public int length() {
        return length;
    }

    public boolean isFinal() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String basicToString() {
        return toString();
    }

    @Override
    public int[] getDimensions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getLastDimension() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getType() {
        return 22;
    }

    @Override
    public int getOffset() {
        // Start of the window inside the chunk.
        return offset;
    }

    @Override
    public ICobolVar intIAt(int i) {
        throw new VelteraRuntimeException(1, "");
    }

    @Override
    public ICobolVar intIAt(int[] indexes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ICobolVar intIAtNoClone(int[] indexes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ICobolVar intICopy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ICobolVar intISub(int start) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ICobolVar intISub(int start, int subLen) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ICobolVar moveTo(ICobolVar dst) {
        // Passes every window byte with filling set to true; the return value is this source, not
        // dst.
        dst.set(getBytes(), 0, length, true);
        return this;
    }

    public ICobolVar moveTo(INumericVar dst) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ICobolVar moveTo(IPicNumEdit dst) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isDecimalPointComma() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object getOId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setOId(Object oid) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void initialize(int[] categories, ICobolVar[] src, boolean withFiller) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int compareTo(CobolNum value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ICobolVar ieval() {
        return this;
    }

    public CobolVar eval() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setSpace() {
        // Writes one byte at a time instead of using fillLarge; the result matches set with an
        // empty array.
        for (int i = 0; i < length; i++) {
            chunk.putByte(offset + i, SPACE);
        }
    }

    public IXMLAttributes getIXMLAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ICobolVar link(ICobolVar value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
