/*
 * Flushes a byte-stream file by passing its single handle parameter to flushFile, inherited from
 * ByteStreamHelper, and returning that status unchanged. Any parameter count other than one
 * returns 14605 and nothing is flushed.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_FLUSH_FILE extends ByteStreamHelper implements VCobolProgram {
	private long doWork(Chunk c_FILE_HANDLE) {
		return flushFile(c_FILE_HANDLE);
	}

	public final String getName() {
		return "CBL_FLUSH_FILE";
	}

	public final void cancel() {
	}

	/**
	 * The CallParameter form unwraps its chunk first. The Chunk form passes the chunk directly,
	 * with the same one-parameter rule.
	 */
	public long call(CallParameter[] parameters) {
		if (parameters.length == 1) {
			return doWork(parameters[0].getChunk());
		}
		return 14605L;// bad call
	}

	public long call(Chunk[] parameters) {
		if (parameters.length == 1) {
			return doWork(parameters[0]);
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
