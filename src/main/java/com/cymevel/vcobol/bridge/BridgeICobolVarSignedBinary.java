/*
 * Maps a signed binary field inside a chunk to numeric var operations, sending every read and
 * write to the chunk's C4S methods over offset and length. The long accessors work on the raw
 * integer, while the CobolNum accessors also carry scale.
 */
package com.cymevel.vcobol.bridge;

import com.veltera.math.BigCobolDec;
import com.veltera.types.CobolNum;
import com.cymevel.vcobol.memory.Chunk;

import java.math.BigInteger;

/**
 * Bridge for a variable in C4S (Cobol Binary Signed) format
 */
public class BridgeICobolVarSignedBinary extends BridgeINumericVar {

    public BridgeICobolVarSignedBinary(Chunk ch) {
        super(ch);
    }

    public BridgeICobolVarSignedBinary(Chunk ch, int off, int len) {
        // Precision and scale default to 0 here.
        super(ch, off, len, 0, 0);
    }

    public BridgeICobolVarSignedBinary(Chunk ch, int off, int len, int prec, int scale) {
        super(ch, off, len, prec, scale);
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public long tolong() {
        // Returns the stored integer with no scale, whereas num passes scale on to BigCobolDec.
        return chunk.get_C4S_Long(offset, length);
    }

    @Override
    public boolean set(long value) {
        chunk.put_Long_C4S(offset, length, value);
        return false;
    }


    @Override
    public CobolNum num() {
        return new CobolNum(new BigCobolDec(chunk.get_C4S_BigInteger(offset, length).toByteArray(), true, scale));
    }

    @Override
    public boolean set(CobolNum value) {
        // The byte array of bigCobDecValue is read as a two's-complement BigInteger before it is
        // stored.
        chunk.put_BigInteger_C4S(offset, length, new BigInteger(value.bigCobDecValue().toByteArray()));
        return false;
    }

}
