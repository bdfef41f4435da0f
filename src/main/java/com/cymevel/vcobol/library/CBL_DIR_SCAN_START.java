/*
 * Starts a directory scan: reads a length-prefixed pattern, builds an Entries object from it, the
 * search attribute and the flags, registers that object with getHandle and writes the handle back
 * for later reads. Returns 0 whenever four parameters arrive, else 127.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.memory.Chunk;

public class CBL_DIR_SCAN_START extends CBLScanDir {
	private long doWork(Chunk handleChunk, Chunk patternChunk, long searchAttribute, long flags) {
		// The pattern is a 2-byte unsigned length at offset 0, followed by its text from offset 2.
		int patternLen = patternChunk.get_C5U_Int(0, 2);
		String pattern = getString(patternLen, 2, patternChunk);

		Entries entry = new Entries(pattern, (int) searchAttribute, (int) flags);
		int handle = getHandle(entry);

		handleChunk.put_Int_C5S(0, 4, handle);

		return 0;
	}

	public final long call(CallParameter[] parameters) {
		if (parameters.length == 4) {
			return doWork(parameters[0].getChunk(), parameters[1].getChunk(), parameters[2].getNativeParameter(), parameters[3].getNativeParameter());
		} else {
			return 127;
		}
	}

	public final long call(Chunk[] parameters) {
		if (parameters.length == 4) {
			// In the Chunk form, the by-value attribute and flags are the chunks' base addresses,
			// narrowed to int in doWork.
			return doWork(parameters[0], parameters[1], parameters[2].getBaseAddress(), parameters[3].getBaseAddress());
		} else {
			return 127;
		}
	}

	public final String getName() {
		return "CBL_DIR_SCAN_START";
	}
}
