/*
 * Maps a signed binary field inside a chunk to numeric var operations through the chunk's C4S8
 * methods, which take only the offset, so the length field is kept but never passed. The long
 * accessors use the raw integer, while the CobolNum accessors also carry scale.
 */
package com.cymevel.vcobol.bridge;

import com.veltera.math.BigCobolDec;
import com.veltera.types.CobolNum;
import com.cymevel.vcobol.memory.Chunk;

import java.math.BigInteger;

/**
 * Bridge for a variable in C4S8 (Cobol Binary Signed (Long)) format
 */
public class BridgeICobolVarSignedBinary8 extends BridgeINumericVar {

    public BridgeICobolVarSignedBinary8(Chunk ch) {
        super(ch);
    }

    public BridgeICobolVarSignedBinary8(Chunk ch, int off, int len) {
        // Precision and scale default to 0 here.
        super(ch, off, len, 0, 0);
    }

    public BridgeICobolVarSignedBinary8(Chunk ch, int off, int len, int prec, int scale) {
        super(ch, off, len, prec, scale);
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public long tolong() {
        // Raw stored integer; scale is passed on only in num.
        return chunk.get_C4S8_Long(offset);
    }

    @Override
    public boolean set(long value) {
        chunk.put_Long_C4S8(offset, value);
        return false;
    }


    @Override
    public CobolNum num() {
        return new CobolNum(new BigCobolDec(chunk.get_C4S8_BigInteger(offset).toByteArray(), true, scale));
    }

    @Override
    public boolean set(CobolNum value) {
        // The byte array of bigCobDecValue is read as a two's-complement BigInteger before it is
        // stored.
        chunk.put_BigInteger_C4S8(offset, new BigInteger(value.bigCobDecValue().toByteArray()));
        return false;
    }

}
