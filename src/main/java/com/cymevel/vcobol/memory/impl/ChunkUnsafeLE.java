/*
 * Reads and writes binary integer fields in a block of raw memory through sun.misc.Unsafe, working
 * from a base address that is cached in a field. Methods with C4 in their name store the most
 * significant byte first; they swap bytes around Unsafe's native-order access, which this class
 * assumes is little-endian. Methods with C5 store the least significant byte first, with no swap.
 * Variable-length forms move one byte at a time, while the fixed 2-, 4- and 8-byte forms use a
 * single Unsafe access. Every rebinding method must refresh the cached base address, and no offset
 * is checked against the chunk length.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.math.BigInteger;

import sun.misc.Unsafe;

/**
 * Implementation of a chunk of memory that leverages the <b>sun.misc.Unsafe</b> class from the JVM, running on Little Endian architectures.
 */
public class ChunkUnsafeLE extends ChunkUnsafe {

    /**
     * Holds 2^63. get_C4U8_BigInteger ORs it back in when the unsigned 64-bit pattern was read as
     * a negative long.
     */
    private static final BigInteger EIGHT_BAZILLION = new BigInteger("8000000000000000", 16);

    /**
     * Field initializers run after the super constructor, so getBaseAddress already reflects the
     * address the constructor set up.
     */
    private Unsafe unsafe = getUnsafe();
    /**
     * Cached copy of getBaseAddress used by almost every accessor. The slice(...) and makeNull
     * overrides below re-read it; a rebinding path that skipped this would leave accesses pointing
     * at the old memory.
     */
    private long baseAddress = getBaseAddress();


    public ChunkUnsafeLE(int sz) {
        super(sz);
    }

    public ChunkUnsafeLE(long addr, int sz) {
        super(addr, sz);
    }

    protected ChunkUnsafeLE(ChunkUnsafe other, int posInOther, int len) {
        super(other, posInOther, len);
    }

    @Override
    public Chunk slice(int offs, int len) {
        // The new chunk shares this chunk's memory starting at offs, so writes through either one
        // are seen by the other.
        Chunk chunk = new ChunkUnsafeLE(this, offs, len);
        return chunk;
    }

    @Override
    public String toString() {
        return "ChunkUnsafeLE:" + Long.toHexString(getBaseAddress());
    }

    @Override
    public void fillRepeat(int pos, final int len, Chunk sourceChunk, int sourcePos, final int sourceLen) {
        ChunkUnsafe sourceUnsafeChunk = (ChunkUnsafe) sourceChunk;
        long dstAddr = baseAddress + pos;
        long endAddr = dstAddr + len;
        long sourceAddr = sourceUnsafeChunk.getBaseAddress() + sourcePos;
        long sourceEndAddr = sourceAddr + sourceLen;
        
        while (dstAddr < endAddr) {
            unsafe.putByte(dstAddr++, unsafe.getByte(sourceAddr++));
            if (sourceAddr == sourceEndAddr) {
                sourceAddr = sourceUnsafeChunk.getBaseAddress() + sourcePos;
            }
        }
    }
    
    @Override
    public final void put_Int_C5S(int pos, int len, int value) {
        long dstAddr = baseAddress + pos;
        for (int i = 0; i < len; i++) {
            int firstByte = (value & 0x000000FF);
            unsafe.putByte(dstAddr++, (byte) firstByte);
            value >>= 8;
        }
    }

    @Override
    public final void put_Long_C5S(int pos, int len, long value) {
        long dstAddr = baseAddress + pos;
        for (int i = 0; i < len; i++) {
            long firstBytes = (value & 0x00000000000000FF);
            unsafe.putByte(dstAddr++, (byte) firstBytes);
            value >>= 8;
        }
    }
    
    @Override
    public final void put_Int_C5U(int pos, int len, int value) {
        value = Math.abs(value);
        long dstAddr = baseAddress + pos;
        for (int i = 0; i < len; i++) {
            long firstBytes = (value & 0x000000FF);
            unsafe.putByte(dstAddr++, (byte) firstBytes);
            value >>= 8;
        }
    }

    @Override
    public final void put_Long_C5U(int pos, int len, long value) {
        value = Math.abs(value);
        long dstAddr = baseAddress + pos;
        for (int i = 0; i < len; i++) {
            long firstBytes = (value & 0x00000000000000FF);
            unsafe.putByte(dstAddr++, (byte) firstBytes);
            value >>= 8;
        }
    }

    @Override
    public final int get_C5S_Int(int pos, int len) {
        long addr = baseAddress + pos + len - 1;
        int ret = unsafe.getByte(addr--);
        for (int i = 1; i < len; i++) {
            ret <<= 8;
            int v = (int) unsafe.getByte(addr--) & 0xFF;
            ret |= v;
        }

        return ret;

    }

    @Override
    public final int get_C5U_Int(int pos, int len) {
        long addr = baseAddress + pos + len - 1;
        int ret = (int) unsafe.getByte(addr--) & 0xFF;
        for (int i = 1; i < len; i++) {
            ret <<= 8;
            int v = (int) unsafe.getByte(addr--) & 0xFF;
            ret |= v;
        }

        return ret;
    }


    @Override
    public final long get_C5S_Long(int pos, int len) {
        long addr = baseAddress + pos + len - 1;
        long ret = unsafe.getByte(addr--);
        for (int i = 1; i < len; i++) {
            ret <<= 8;
            long v = (long) unsafe.getByte(addr--) & 0xFF;
            ret |= v;
        }

        return ret;
    }

    @Override
    public final long get_C5U_Long(int pos, int len) {
        long addr = getBaseAddress() + pos + len - 1;
        long ret = (long) unsafe.getByte(addr--) & 0xFF;
        for (int i = 1; i < len; i++) {
            ret <<= 8;
            long v = (long) unsafe.getByte(addr--) & 0xFF;
            ret |= v;
        }

        return ret;
    }

    @Override
    public final void put_BigInteger_C5S(int pos, int len, BigInteger value) {
        long dstAddr = baseAddress + pos;
        for (int i = 0; i < len; i++) {
            int firstByte = 0x000000FF & value.intValue();
            if (i == len - 1 && value.signum() == -1) {
                firstByte |= 0x00000080;
            }
            unsafe.putByte(dstAddr++, (byte) firstByte);
            value = value.shiftRight(8);
        }
    }
    
    @Override
    public final void put_BigInteger_C5U(int pos, int len, BigInteger value) {
        // Only the magnitude is stored, and bytes beyond the value's length come out 00.
        value = value.abs();
        long dstAddr = baseAddress + pos;
        for (int i = 0; i < len; i++) {
            int firstByte = 0x000000FF & value.intValue();
            unsafe.putByte(dstAddr++, (byte) firstByte);
            value = value.shiftRight(8);
        }
    }

    
    @Override
    public final BigInteger get_C5S_BigInteger(int pos, int len) {
        long addr = baseAddress + pos + len - 1;
        // Two's complement, as the writers store it: only the most significant byte is read
        // signed, so FF FF with len 2 gives -1.
        long v = unsafe.getByte(addr--);
        BigInteger ret = BigInteger.valueOf(v);

        for (int i = 1; i < len; i++) {
            ret = ret.shiftLeft(8);
            v = (int) unsafe.getByte(addr--) & 0xFF;
            ret = ret.or(BigInteger.valueOf(v));
        }

        return ret;

    }
    @Override
    public final BigInteger get_C5U_BigInteger(int pos, int len) {
        long addr = baseAddress + pos + len - 1;
        long v = (long) unsafe.getByte(addr--) & 0xFF;
        BigInteger ret = BigInteger.valueOf(v);

        for (int i = 1; i < len; i++) {
            ret = ret.shiftLeft(8);
            v = (int) unsafe.getByte(addr--) & 0xFF;
            ret = ret.or(BigInteger.valueOf(v));
        }
        return ret;
    }
    
    @Override
    public int get_C4S4_Int(int offs) {
        long pos = baseAddress + offs;
        int ret = Integer.reverseBytes(unsafe.getInt(pos));
        return ret;

    }
    
    @Override
    public int get_C4S4_Int_Aligned(int offs) {
        long pos = baseAddress + offs;
        int ret = Integer.reverseBytes(unsafe.getInt(pos));
        return ret;

    }
    
    @Override
    public int get_C5S4_Int(int offs) {
        long pos = baseAddress + offs;
        int ret = unsafe.getInt(pos);
        return ret;

    }
    
    @Override
    public int get_C5S4_Int_Aligned(int offs) {
        long pos = baseAddress + offs;
        int ret = unsafe.getInt(pos);
        return ret;

    }
    
    @Override
    public int get_C4S2_Int(int offs) {
        long pos = baseAddress + offs;
        int ret = Short.reverseBytes(unsafe.getShort(pos));
        return ret;

    }
    
    @Override
    public long get_C4S2_Long(int offs) {
        long pos = baseAddress + offs;
        long ret = Short.reverseBytes(unsafe.getShort(pos));
        return ret;
    }

    @Override
    public int get_C4S2_Int_Aligned(int offs) {
        long pos = baseAddress + offs;
        int ret = Short.reverseBytes(unsafe.getShort(pos));
        return ret;

    }
    
    @Override
    public int get_C4U2_Int(int offs) {
        long pos = baseAddress + offs;
        int ret = Short.reverseBytes(unsafe.getShort(pos)) & 0xFFFF;
        return ret;
    }
    
    @Override
    public int get_C4U2_Int_Aligned(int offs) {
        long pos = baseAddress + offs;
        int ret = Short.reverseBytes(unsafe.getShort(pos)) & 0xFFFF;
        return ret;
    }
    
    @Override
    public int get_C5U2_Int(int offs) {
        long pos = baseAddress + offs;
        int ret = unsafe.getShort(pos) & 0xFFFF;
        return ret;
    }
    
    @Override
    public int get_C5U2_Int_Aligned(int offs) {
        long pos = baseAddress + offs;
        int ret = unsafe.getShort(pos) & 0xFFFF;
        return ret;
    }

    @Override
    public long get_C4S4_Long(int offs) {
        long pos = baseAddress + offs;
        long ret = Integer.reverseBytes(unsafe.getInt(pos));
        return ret;
    }

    @Override
    public long get_C4U2_Long(int offs) {
        long pos = baseAddress + offs;
        long ret = Short.reverseBytes(unsafe.getShort(pos)) & 0xffffL;
        return ret;
    }

    @Override
    public long get_C4U4_Long(int offs) {
        long pos = baseAddress + offs;
        long ret = Integer.reverseBytes(unsafe.getInt(pos)) & 0xffffffffL;
        return ret;
    }
    
    @Override
    public long get_C4U4_Long_Aligned(int offs) {
        long pos = baseAddress + offs;
        long ret = Integer.reverseBytes(unsafe.getInt(pos)) & 0xffffffffL;
        return ret;
    }

    @Override
    public long get_C5U4_Long(int offs) {
        long pos = baseAddress + offs;
        long ret = unsafe.getInt(pos) & 0xffffffffL;
        return ret;
    }
    
    @Override
    public long get_C5U4_Long_Aligned(int offs) {
        long pos = baseAddress + offs;
        long ret = unsafe.getInt(pos) & 0xffffffffL;
        return ret;
    }

    @Override
    public long get_C4S4_Long_Aligned(int offs) {
        long pos = baseAddress + offs;
        long ret = Integer.reverseBytes(unsafe.getInt(pos));
        return ret;
    }

    @Override
    public void put_Int_C4S2(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putShort(pos, Short.reverseBytes((short) value));
    }

    @Override
    public void put_Int_C4S4(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putInt(pos, Integer.reverseBytes(value));
    }
    
    @Override
    public void put_Int_C4S4_Aligned(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putInt(pos, Integer.reverseBytes(value));
    }
    
    @Override
    public void put_Int_C5S4(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putInt(pos, value);
    }
    
    @Override
    public void put_Int_C5S4_Aligned(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putInt(pos, value);
    }

    @Override
    public void put_Int_C4S2_Aligned(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putShort(pos, Short.reverseBytes((short) value));
    }
            
    @Override
    public void put_Int_C4U2(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putShort(pos, Short.reverseBytes((short) value));
    }
    
    @Override
    public void put_Int_C4U2_Aligned(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putShort(pos, Short.reverseBytes((short) value));
    }     
    
    @Override
    public void put_Int_C5U2(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putShort(pos, (short) value);
    }
    
    @Override
    public void put_Int_C5U2_Aligned(int offset, int value) {
        long pos = baseAddress + offset;
        unsafe.putShort(pos, (short) value);
    }    

    @Override
    public void put_Long_C4S2(int offset, long value) {
        long pos = baseAddress + offset;
        unsafe.putShort(pos, Short.reverseBytes((short) value));
    }

    @Override
    public void put_Long_C4S4(int offset, long value) {
        long pos = baseAddress + offset;
        unsafe.putInt(pos, Integer.reverseBytes((int) value));
    }

    @Override
    public void put_Long_C4U2(int offset, long value) {
        value = Math.abs(value);
        long pos = baseAddress + offset;
        unsafe.putShort(pos, Short.reverseBytes((short) value));
    }

    @Override
    public void put_Long_C4U4_Aligned(int offset, long value) {
        value = Math.abs(value);
        long pos = baseAddress + offset;
        unsafe.putInt(pos, Integer.reverseBytes((int) value));
    }

    @Override
    public void put_Long_C5U4(int offset, long value) {
        value = Math.abs(value);
        long pos = baseAddress + offset;
        unsafe.putInt(pos, (int) value);
    }

    @Override
    public void put_Long_C5U4_Aligned(int offset, long value) {
        value = Math.abs(value);
        long pos = baseAddress + offset;
        unsafe.putInt(pos, (int) value);
    }

    @Override
    public void put_Long_C4S4_Aligned(int offset, long value) {
        long pos = baseAddress + offset;
        unsafe.putInt(pos, Integer.reverseBytes((int) value));
    }

    @Override
    public void put_Long_C5S4_Aligned(int offset, long value) {
        long pos = baseAddress + offset;
        unsafe.putInt(pos, (int) value);
    }

    @Override
    public void put_Long_C4U4(int offset, long value) {
        value = Math.abs(value);
        long pos = baseAddress + offset;
        unsafe.putInt(pos, Integer.reverseBytes((int) value));
    }

    @Override
    public long get_C4S8_Long(int offs) {
        long pos = baseAddress + offs;
        long ret = Long.reverseBytes(unsafe.getLong(pos));
        return ret;
    }

    @Override
    public long get_C4S8_Long_Aligned(int offs) {
        long pos = baseAddress + offs;
        long ret = Long.reverseBytes(unsafe.getLong(pos));
        return ret;
    }

    @Override
    public BigInteger get_C4S8_BigInteger(int offs) {
        long pos = baseAddress + offs;
        long ret = Long.reverseBytes(unsafe.getLong(pos));
        return BigInteger.valueOf(ret);
    }

    @Override
    public BigInteger get_C4U8_BigInteger(int offs) {

        long pos = baseAddress + offs;
        long lv = Long.reverseBytes(unsafe.getLong(pos));

        BigInteger ret = BigInteger.valueOf(lv & 0x7FFFFFFFFFFFFFFFl);
        if (lv < 0) {
            ret = ret.or(EIGHT_BAZILLION);
        }

        return ret;
        
    }

    @Override
    public BigInteger get_C4U8_BigInteger_Aligned(int offs) {

        long pos = baseAddress + offs;
        long lv = Long.reverseBytes(unsafe.getLong(pos));

        BigInteger ret = BigInteger.valueOf(lv & 0x7FFFFFFFFFFFFFFFl);
        if (lv < 0) {
            ret = ret.or(EIGHT_BAZILLION);
        }

        return ret;
    }

    @Override
    public void put_Long_C4S8(int offset, long value) {
        long pos = baseAddress + offset;
        unsafe.putLong(pos, Long.reverseBytes(value));
    }
    
    @Override
    public void put_Long_C4S8_Aligned(int offset, long value) {
        long pos = baseAddress + offset;
        unsafe.putLong(pos, Long.reverseBytes(value));
    }

    @Override
    public void put_BigInteger_C4S8(int offset, BigInteger value) {
        long pos = baseAddress + offset;
        unsafe.putLong(pos, Long.reverseBytes(value.longValue()));
    }
    
    @Override
    public void putIntArray(int offset, int[] values) {
        int numElements = values.length;
        long pos = baseAddress + offset;
        for (int i = 0; i < numElements; i++) {
            unsafe.putInt(pos, Integer.reverseBytes(values[i]));
            pos += 4;
        }
    }
    
    @Override
    public void putLongArray(int offset, long[] values) {
        int numElements = values.length;
        long pos = baseAddress + offset;
        for (int i = 0; i < numElements; i++) {
            unsafe.putLong(pos, Long.reverseBytes(values[i]));
            pos += 8;
        }
    }    

    @Override
    public void put_BigInteger_C4S(int offset, int len, BigInteger value) {
        long pos = baseAddress + offset + len;

        int usedLen = 0;
        for (usedLen = 0; usedLen <= len - 4; usedLen += 4) { // write 4 bytes at once
            pos -= 4;
            int iv = value.intValue();
            unsafe.putInt(pos, Integer.reverseBytes(iv));
            value = value.shiftRight(32);
        }
        for (; usedLen < len; usedLen++) { // write a byte at a time
            pos -= 1;
            byte bv = value.byteValue();
            unsafe.putByte(pos, bv);
            value = value.shiftRight(8);
        }
    }


    @Override
    public BigInteger get_C4S_BigInteger(int offset, int len) {
        long pos = baseAddress + offset;

        BigInteger ret = null;
        int usedLen = 0;
        for (usedLen = 0; usedLen <= len - 4; usedLen += 4) { // read 4 bytes at once
            int iv = Integer.reverseBytes(unsafe.getInt(pos));
            pos += 4;
            if (ret == null) {
                ret = BigInteger.valueOf(iv);
            } else {
                ret = ret.shiftLeft(32);
                long lv = iv;
                lv &= 0xFFFFFFFFl;
                ret = ret.or(BigInteger.valueOf(lv));
            }
        }
        for (; usedLen < len; usedLen++) { // read a byte at a time
            byte bv = unsafe.getByte(pos);
            pos += 1;
            if (ret == null) {
                ret = BigInteger.valueOf(bv);
            } else {
                ret = ret.shiftLeft(8);
                ret = ret.or(BigInteger.valueOf(bv & 0xFF));
            }
        }

        return ret;
    }

    @Override
    public void put_BigInteger_C4U8(int offset, BigInteger value) {
        value = value.abs();
        long pos = baseAddress + offset;
        long lv = Long.reverseBytes(value.longValue());
        unsafe.putLong(pos, lv);
    }

    @Override
    public void put_BigInteger_C4U8_Aligned(int offset, BigInteger value) {
        value = value.abs();
        long pos = baseAddress + offset;
        long lv = Long.reverseBytes(value.longValue());
        unsafe.putLong(pos, lv);
    }

    @Override
    public void slice(Chunk chunk, int offset, int size) {
        super.slice(chunk, offset, size);
        baseAddress = getBaseAddress();
    }

    @Override
    public void slice(long address, int size) {
        super.slice(address, size);
        baseAddress = getBaseAddress();
    }

    @Override
    public void makeNull() {
        super.makeNull();
        baseAddress = getBaseAddress();
    }

    @Override
    public void slice(Chunk chunk, int size) {
        super.slice(chunk, size);
        baseAddress = getBaseAddress();
    }
}
