/*
 * Exposes a callable named CBL_CREATE_FILE that hands a file name, access mode, deny mode and file
 * handle to createFile, inherited from ByteStreamHelper, and returns that status unchanged. Both
 * call overloads check only the parameter count. Any count other than five returns 14605 without
 * reading any parameter.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_CREATE_FILE extends ByteStreamHelper implements VCobolProgram {
	private long doWork(Chunk c_FILENAME,
	                    Chunk c_ACCESS_MODE,
	                    Chunk c_DENY_MODE,
	                    Chunk c_FILE_HANDLE) {
		return createFile(c_FILENAME, c_ACCESS_MODE, c_DENY_MODE, c_FILE_HANDLE);
	}

	public final String getName() {
		return "CBL_CREATE_FILE";
	}

	public final void cancel() {
	}

	public long call(CallParameter[] parameters) {
		// Only indexes 0, 1, 2 and 4 are forwarded, so the handle comes from the fifth slot and
		// the fourth parameter is not read here.
		if (parameters.length == 5) {
			return doWork(
					parameters[0].getChunk(),
					parameters[1].getChunk(),
					parameters[2].getChunk(),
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
					parameters[4]);
		}
		return 14605L;// bad call
	}

	/**
	 * The single entry point is this object itself, the same callable that getRootCallable
	 * returns.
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
