package com.cymevel.vcobol.library;

import com.cymevel.vcobol.ByValueCallParameter;
import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

/* Invert every bit including the sign bit.
 */
public class CBL_NOT implements VCobolProgram {
	private static final long RET_SUCCESS = 0L;
	private static final long RET_ERROR = 1L;
	public final void cancel() {}
	
	/**
	 * Inverts size bytes of the chunk in place. A size of zero or less changes nothing. Example:
	 * 0x0F becomes 0xF0, and 0x80 becomes 0x7F.
	 */
	private long doWork(Chunk chunk, long size) {
		int numberOfBytes = (int)size;
		
		for (int i = 0; i < numberOfBytes; i++) {
			int value = (int)chunk.getByte(i);
			value = value & 0xFF; // remove sign extension in case byte value is negative
			
			int inverted = ~value;
			inverted = inverted & 0xFF; // we do not want the high bits set
			
			chunk.putByte(i, (byte)inverted);
		}
		
		return RET_SUCCESS;
	}
	
	public final long call(CallParameter[] parameters) {
		if (parameters.length != 2) {
			return RET_ERROR;
		}
		
		// The byte count must be passed BY VALUE. A by-reference second argument returns 1 and
		// leaves the data unchanged.
		if (!(parameters[1] instanceof ByValueCallParameter)) {
			return RET_ERROR;
		}
		
		return doWork(parameters[0].getChunk(), ((ByValueCallParameter)parameters[1]).getNativeParameter());
	}

	public final long call(Chunk[] parameters) {
		if (parameters.length != 2) {
			return RET_ERROR;
		}
		
		if (parameters[1].getLength() != Integer.MAX_VALUE) {
			// we assume a BY VALUE parameter will be represented by a chunk of this size
			return RET_ERROR;
		}

		// The base address of the BY VALUE chunk carries the byte count, not a location.
		return doWork(parameters[0], parameters[1].getBaseAddress());
	}
	
	public final VCobolCallable[] getEntryPoints() {
		VCobolCallable ret[] = new VCobolCallable[1];
		ret[0] = this;
		return ret;
	}
	
	public final String getName() {
		return "CBL_NOT";
	}
	
	public final VCobolCallable getRootCallable() {
		return this;
	}
	
	public final boolean isRecursive() {
		return false;
	}
	
	@Override
	public List<StorageHolder> getStorage() {
		return Collections.emptyList();
	}
}
