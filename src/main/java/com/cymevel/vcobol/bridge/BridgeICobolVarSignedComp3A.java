/*
 * Maps a COMP-3 A field inside a chunk to numeric var operations through the chunk's PSA methods
 * over offset and length. The long accessors use the raw integer, while the CobolNum accessors
 * also carry scale.
 */
package com.cymevel.vcobol.bridge;

import com.veltera.math.BigCobolDec;
import com.veltera.types.CobolNum;
import com.cymevel.vcobol.memory.Chunk;

import java.math.BigInteger;

/**
 * Bridge for 'COMP-3 A' variable
 */
public class BridgeICobolVarSignedComp3A extends BridgeINumericVar {
	
	public BridgeICobolVarSignedComp3A(Chunk ch) {
		super(ch);
	}

	public BridgeICobolVarSignedComp3A(Chunk ch, int off, int len) {
		// Precision and scale default to 0 here.
		super(ch, off, len, 0, 0);
	}

	public BridgeICobolVarSignedComp3A(Chunk ch, int off, int len, int prec, int scale) {
		super(ch, off, len, prec, scale);
	}

	@Override
	public int getType() {
		return 8;
	}

	@Override
	public long tolong() {
		// Raw stored integer; scale is passed on only in num.
		return chunk.get_PSA_Long(offset, length);
	}

	@Override
	public boolean set(long value) {
		chunk.put_Long_PSA(offset, length, value);
		return false;
	}

	
	@Override
	public CobolNum num() {
		return new CobolNum(new BigCobolDec(chunk.get_PSA_BigInteger(offset, length).toByteArray(), true, scale));
	}

	@Override
	public boolean set(CobolNum value) {
		// The byte array of bigCobDecValue is read as a two's-complement BigInteger before it is
		// stored.
		chunk.put_BigInteger_PSA(offset, length, new BigInteger(value.bigCobDecValue().toByteArray()));
		return false;
	}
}
