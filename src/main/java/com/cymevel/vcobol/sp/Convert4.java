package com.cymevel.vcobol.sp;

import com.cymevel.vcobol.memory.Chunk;

/**
 * Comp-4 variant: each method hands the offset and size straight to the matching Chunk C4S
 * accessor, so field width is the caller's choice.
 */
class Convert4 extends Convert {

	// store int value in as many bytes as requested by size
	@Override
	void put_Int_CS(Chunk chunk, int offset, int size, int value) {
		chunk.put_Int_C4S(offset, size, value);
	}

	// store a long value into as many bytes as requested by size
	@Override
	void put_Long_CS(Chunk chunk, int offset, int size, long value) {
		chunk.put_Long_C4S(offset, size, value);
	}

	// extract an int from as many bytes as requested by size
	@Override
	int get_CS_Int(Chunk chunk, int offset, int size) {
		return chunk.get_C4S_Int(offset, size);
	}

	// extract a long from as many bytes as requested by size
	@Override
	long get_CS_Long(Chunk chunk, int offset, int size) {

		return chunk.get_C4S_Long(offset, size);
	}
}
