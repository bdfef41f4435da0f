package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the directory scan routines: the open scans by handle.
 */
public abstract class CBLScanDir extends LibraryRoutine {

    private static final Map<Integer, Entries> scans = new ConcurrentHashMap<Integer, Entries>();
    private static final AtomicInteger lastHandle = new AtomicInteger();

    /**
     * The text of len bytes at off, without trailing spaces.
     */
    String getString(int len, int off, Chunk chunk) {
        return new String(chunk.getAsByteArray(off, len)).replaceAll(" +$", "");
    }

    int getHandle(Entries entries) {
        int handle = lastHandle.incrementAndGet();
        scans.put(handle, entries);
        return handle;
    }

    /**
     * @return the scan, or null for an unknown handle.
     */
    Entries getObject(int handle) {
        return scans.get(handle);
    }

    Entries removeObject(int handle) {
        return scans.remove(handle);
    }
}
