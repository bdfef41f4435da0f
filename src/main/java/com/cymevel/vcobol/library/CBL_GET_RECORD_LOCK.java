/*
 * Takes a lock on a byte range of a stream file: the handle, record offset and record length go to
 * getRecordLock from ByteStreamHelper, and its status is returned as is. Three or four parameters
 * are accepted; other counts return 14605 without calling the helper.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_GET_RECORD_LOCK extends ByteStreamHelper implements VCobolProgram {
	private long doWork(Chunk c_FILE_HANDLE,
	                    Chunk c_RECORD_OFFSET,
	                    Chunk c_RECORD_LENGTH) {
		return getRecordLock(c_FILE_HANDLE, c_RECORD_OFFSET, c_RECORD_LENGTH);
	}

	public final String getName() {
		return "CBL_GET_RECORD_LOCK";
	}

	public final void cancel() {
	}

	public long call(CallParameter[] parameters) {
		// A fourth parameter may be present but is not read; only the first three are forwarded.
		if (parameters.length == 3 || parameters.length == 4) {
			return doWork(
					parameters[0].getChunk(),
					parameters[1].getChunk(),
					parameters[2].getChunk());
		}
		return 14605L;// bad call
	}

	public long call(Chunk[] parameters) {
		if (parameters.length == 3 || parameters.length == 4) {
			return doWork(
					parameters[0],
					parameters[1],
					parameters[2]);
		}
		return 14605L;// bad call
	}

	/**
	 * The single entry point is this object, which getRootCallable also returns.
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
