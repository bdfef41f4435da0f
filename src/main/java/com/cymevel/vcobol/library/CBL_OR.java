/*
 * ORs one byte area into another in place: for each of the first size bytes, to[i] becomes from[i]
 * | to[i], and from is only read. The size must come by value, either as a ByValueCallParameter or
 * as a chunk whose base address holds the count. Returns 0 after the loop, or 1 for a wrong
 * parameter count or a size that is not by value.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.ByValueCallParameter;
import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_OR implements VCobolProgram {
	private static final long RET_SUCCESS = 0L;
	private static final long RET_ERROR = 1L;
	
	public final void cancel() {}
	
	private long doWork(Chunk from, Chunk to, long size) {
		// The size is narrowed to int. Zero or a negative value skips the loop, and 0 is still
		// returned.
		int numberOfBytes = (int)size;
		
		for (int i = 0; i < numberOfBytes; i++) {
			int fromByte = (int)from.getByte(i);
			fromByte = fromByte & 0xFF; // remove sign extension in case the byte value is negative
			
			int toByte = (int)to.getByte(i);
			toByte = toByte & 0xFF; // same thing as above
			
			// Masking both bytes keeps the result within 0 to 255 before the cast. For example,
			// 0x0F | 0xF0 gives 0xFF, stored as byte -1.
			int result = fromByte | toByte;
			
			to.putByte(i, (byte)result);
		}
		
		return RET_SUCCESS;
	}
	
	public final long call(CallParameter[] parameters) {
		if (parameters.length != 3) {
			return RET_ERROR;
		}
		
		if (!(parameters[2] instanceof ByValueCallParameter)) {
			return RET_ERROR;
		}
		
		return doWork(parameters[0].getChunk(), parameters[1].getChunk(), ((ByValueCallParameter)parameters[2]).getNativeParameter());
	}

	public final long call(Chunk[] parameters) {
		if (parameters.length != 3) {
			return RET_ERROR;
		}
		
		// A by-value size is recognised only as a chunk of length Integer.MAX_VALUE; its base
		// address is the count itself.
		if (parameters[2].getLength() != Integer.MAX_VALUE) {
			return RET_ERROR;
		}
		
		return doWork(parameters[0], parameters[1], parameters[2].getBaseAddress());
	}
	
	public final VCobolCallable[] getEntryPoints() {
		VCobolCallable ret[] = new VCobolCallable[1];
		ret[0] = this;
		return ret;
	}
	
	public final String getName() {
		return "CBL_OR";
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
