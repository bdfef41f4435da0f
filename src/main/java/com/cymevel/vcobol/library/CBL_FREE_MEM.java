/*
 * Releases a block of runtime memory by address through VCobolRuntime.freeMemory, mapping its
 * boolean result to 0 or 1. The address is the native value of a CallParameter or the base address
 * of a Chunk. A wrong parameter count also yields 1, so a bad call and an unknown address give the
 * same status.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_FREE_MEM implements VCobolProgram {

	/**
	 * Only two statuses exist: 0 when the block is released, 1 for every failure.
	 */
	private static final long RET_SUCCESS = 0L;
	private static final long RET_ERROR = 1L;

	public final void cancel() {
	}

	/**
	 * Releases the block at this address through the runtime. Returns 1 when the runtime holds
	 * no block there.
	 */
	private long doWork(long addr) {
		return VCobolRuntime.freeMemory(addr) ? RET_SUCCESS : RET_ERROR;
	}

	public final long call(CallParameter[] parameters) {
		if (parameters.length != 1) {
			return RET_ERROR;
		}
		return doWork(parameters[0].getNativeParameter());
	}

	public final long call(Chunk[] parameters) {
		if (parameters.length != 1) {
			return RET_ERROR;
		}
		// The chunk's base address is the block address itself; its content is not read.
		return doWork(parameters[0].getBaseAddress());
	}

	public final VCobolCallable[] getEntryPoints() {
		VCobolCallable ret[] = new VCobolCallable[1];
		ret[0] = this;
		return ret;
	}

	public final String getName() {
		return "CBL_FREE_MEM";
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
