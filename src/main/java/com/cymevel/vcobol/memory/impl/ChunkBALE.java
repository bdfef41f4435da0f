/*
 * Reads and writes integers of a caller-chosen byte count in a byte array, least significant byte
 * at the lowest address, on top of ChunkBA's storage. The array, start offset and length come from
 * ChunkBA's getters and are copied into private fields, so the loops can index b[start + p]
 * directly. Every constructor, and each override that re-targets the chunk (both slice(Chunk, ...)
 * forms and makeNull), calls the ChunkBA version first and then re-reads all three. A new
 * re-targeting method must do the same, or later accesses use the old array. Float and double
 * values travel as raw bit patterns through ChunkBA's fixed-width accessors.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

public class ChunkBALE extends ChunkBA {

    /**
     * Cached result of getByteArray(); it must be refreshed whenever ChunkBA re-targets the chunk.
     */
    private byte[] b;
    /**
     * Cached getStart(). Every access adds the caller's p to it, so p counts from the chunk's
     * first byte, not from the array's.
     */
    private int start;
    /**
     * Cached getLength(). The accessors in this class never read it; they index the array
     * directly.
     */
    private int length;

    public ChunkBALE(int capacity) {
        // super must run first, because the cache is read from the state that ChunkBA's
        // constructor sets up.
        super(capacity);
        b = getByteArray();
        start = getStart();
        length = getLength();
    }

    protected ChunkBALE(ChunkBA oc, int op, int ol) {
        // Same caching as the capacity constructor, here taken after ChunkBA has set this object
        // up as a view of oc at offset op and length ol.
        super(oc, op, ol);
        b = getByteArray();
        start = getStart();
        length = getLength();
    }

    @Override
    public Chunk slice(int p, int l) {
        // Returns a new ChunkBALE so the slice keeps this class's accessors and fills its own
        // cache in its constructor; this chunk is left unchanged.
        Chunk o = new ChunkBALE(this, p, l);
        return o;
    }

    @Override
    public void slice(Chunk baseChunk, int p, int l) {
        // ChunkBA re-targets this chunk onto baseChunk first, and the three lines after it refresh
        // the cache. Without them the accessors would keep writing into the previous array.
        super.slice(baseChunk, p, l);
        b = getByteArray();
        start = getStart();
        length = getLength();
    }

    @Override
    public void slice(Chunk baseChunk, int l) {
        // Same refresh as the three-argument form, for the form without an offset.
        super.slice(baseChunk, l);
        b = getByteArray();
        start = getStart();
        length = getLength();
    }

    @Override
    public void makeNull() {
        // The cache is reloaded after makeNull so it matches whatever ChunkBA now reports.
        super.makeNull();
        b = getByteArray();
        start = getStart();
        length = getLength();
    }

    @Override
    public void put_Int_C5S(int p, int l, int v) {
        int by;
        int a;
        // Writes l bytes starting at p, lowest byte first. v >> 8 is an arithmetic shift, so for l
        // above 4 the extra bytes repeat the sign. For example, v = -2 with l = 3 gives FE FF FF,
        // and v = 0x1234 with l = 2 gives 34 12. Bytes above l are dropped, and l = 0 writes
        // nothing.
        a = start + p;
        for (int i = 0; i < l; i++) {
            by = v & 0xFF;
            b[a++] = (byte) by;
            v = v >> 8;
        }
    }

    @Override
    public int get_C5S_Int(int p, int l) {
        int ret;
        // Starts at the most significant byte, at p + l - 1, and walks down. That first byte is
        // not masked, so its sign spreads through the int; the rest are masked to 0..255. Reading
        // FE FF FF with l = 3 gives -1, then (-1 << 8) | 0xFF = -1, then (-1 << 8) | 0xFE = -2. l
        // must be at least 1, and with l above 4 the earliest bytes are shifted out.
        int a = start + p + l - 1;
        ret = b[a--];
        for (int i = 1; i < l; i++) {
            ret = ret << 8;
            int by = b[a--] & 0xff;
            ret = ret | by;
        }
        return ret;
    }

    @Override
    public void put_Float_C1S(int p, float v) {
        // floatToIntBits folds every NaN into one canonical pattern. The four bytes are written by
        // put_Int_C4S4, so their order is whatever that inherited method uses.
        int iv = Float.floatToIntBits(v);
        put_Int_C4S4(p, iv);
    }

    @Override
    public void put_Double_C2S(int p, double v) {
        // Same as the float case, with eight bytes written through put_Long_C4S8; doubleToLongBits
        // likewise folds all NaNs into one pattern.
        long lv = Double.doubleToLongBits(v);
        put_Long_C4S8(p, lv);
    }

    @Override
    public void put_Long_C5S(int p, int l, long v) {
        long by;
        int a;
        // Long counterpart of put_Int_C5S. Up to eight bytes carry the value, and with l above 8
        // the extra bytes are 00 or FF following the sign.
        a = start + p;
        for (int i = 0; i < l; i++) {
            by = v & 0xFF;
            b[a++] = (byte) by;
            v = v >> 8;
        }

    }

    @Override
    public long get_C5S_Long(int p, int l) {
        long ret;
        // Same sign-extending read as get_C5S_Int but into a long, so every byte is kept for l up
        // to 8.
        int a = start + p + l - 1;
        ret = b[a--];
        for (int i = 1; i < l; i++) {
            ret = ret << 8;
            long by = b[a--] & 0xff;
            ret = ret | by;
        }
        return ret;
    }

    @Override
    public final void put_Int_C5U(int p, int l, int v) {
        int by;
        int a;
        // Only the magnitude is stored: -5 and 5 both write 05 00 for l = 2.
        // Math.abs(Integer.MIN_VALUE) is still MIN_VALUE, which writes 00 00 00 80 for l = 4.
        v = Math.abs(v);
        a = start + p;
        for (int i = 0; i < l; i++) {
            by = v & 0xFF;
            b[a++] = (byte) by;
            v = v >> 8;
        }
    }

    @Override
    public int get_C5U_Int(int p, int l) {
        int ret;
        int by;
        // Every byte, the top one included, is masked, so no sign spreads. FE FF with l = 2 reads
        // 0xFF, then (0xFF << 8) | 0xFE = 65534. With l = 4 and a top byte of 0x80 or more, the
        // int still comes out negative because all 32 bits are filled.
        int a = start + p + l - 1;
        by = b[a--] & 0xff;
        ret = by;
        for (int i = 1; i < l; i++) {
            ret = ret << 8;
            by = b[a--] & 0xff;
            ret = ret | by;
        }
        return ret;
    }

    @Override
    public void put_Long_C5U(int p, int l, long v) {
        long by;
        int a;
        // Magnitude only, as in put_Int_C5U; Long.MIN_VALUE stays negative after Math.abs.
        v = Math.abs(v);
        a = start + p;
        for (int i = 0; i < l; i++) {
            by = v & 0xFF;
            b[a++] = (byte) by;
            v = v >> 8;
        }

    }

    @Override
    public long get_C5U_Long(int p, int l) {
        long ret;
        long by;
        // Unsigned read into a long. The result is non-negative for l up to 7, while l = 8 with a
        // top byte of 0x80 or more sets the sign bit.
        int a = start + p + l - 1;
        by = b[a--] & 0xff;
        ret = by;
        for (int i = 1; i < l; i++) {
            ret = ret << 8;
            by = b[a--] & 0xff;
            ret = ret | by;
        }
        return ret;
    }

    @Override
    public float get_C1S_Float(int p) {
        // Reads back the four bytes written by put_Float_C1S, through get_C4S4_Int, and
        // reinterprets them as a float. The pair round-trips only while both inherited accessors
        // use the same byte order.
        int iv = get_C4S4_Int(p);
        return Float.intBitsToFloat(iv);
    }

    @Override
    public double get_C2S_Double(int p) {
        // Reverse of put_Double_C2S, through get_C4S8_Long and longBitsToDouble.
        long lv = get_C4S8_Long(p);
        return Double.longBitsToDouble(lv);
    }

    @Override
    public void slice(long baseAddress, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5U2_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5U2_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4S2_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4S2_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5U4_Long_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5U4_Aligned(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5S4_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5S4_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4S2(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5S4_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5S4(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4S2_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C4S2_Long(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C4S2(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5U4_Long(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5U2_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5U4(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5U2(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5S4_Aligned(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4U2_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4U2(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C4U2(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C4U2_Long(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4U2_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4U2_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
