/*
 * Reads from a byte-stream file by handing the handle, file offset, byte count, flags and buffer
 * to readFile from ByteStreamHelper, and returns its status unchanged. Unlike the open and create
 * calls, all five parameters are forwarded in their positional order. Any other count returns
 * 14605 and the buffer is left untouched.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_READ_FILE extends ByteStreamHelper implements VCobolProgram {
	private long doWork(Chunk c_FILE_HANDLE,
	                    Chunk c_FILE_OFFSET,
	                    Chunk c_BYTE_COUNT,
	                    Chunk c_FLAGS,
	                    Chunk c_BUFFER) {
		return readFile(c_FILE_HANDLE, c_FILE_OFFSET, c_BYTE_COUNT, c_FLAGS, c_BUFFER);
	}

	public final String getName() {
		return "CBL_READ_FILE";
	}

	public final void cancel() {
	}

	public long call(CallParameter[] parameters) {
		// Exactly five parameters: handle, offset, count, flags and the buffer that receives the
		// data.
		if (parameters.length == 5) {
			return doWork(
					parameters[0].getChunk(),
					parameters[1].getChunk(),
					parameters[2].getChunk(),
					parameters[3].getChunk(),
					parameters[4].getChunk());
		}
		return 14605L;// bad call
	}

	public long call(Chunk[] parameters) {
		if (parameters.length == 5) {
			return doWork(
					parameters[0],
					parameters[1],
					parameters[2],
					parameters[3],
					parameters[4]);
		}
		return 14605L;// bad call
	}

	/**
	 * The callable registers itself as its only entry point.
	 */
	public final VCobolCallable[] getEntryPoints() {
		VCobolCallable ret[] = new VCobolCallable[1];
		ret[0] = this;
		return ret;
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
