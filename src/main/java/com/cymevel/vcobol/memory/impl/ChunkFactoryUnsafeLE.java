/*
 * getFactory always returns the one instance made at class load, and each getChunk call constructs
 * a new ChunkUnsafeLE, either from a capacity alone or from an address plus a capacity.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;

/**
 * Hands out ChunkUnsafeLE chunks. Eager singleton.
 */
public class ChunkFactoryUnsafeLE implements ChunkFactory {

    private static final ChunkFactoryUnsafeLE instance = new ChunkFactoryUnsafeLE();

    public static ChunkFactory getFactory() {
        return instance;
    }

    @Override
    public Chunk getChunk(int capacity) {
        return new ChunkUnsafeLE(capacity);
    }

    @Override
    public Chunk getChunk(long address, int capacity) {
        return new ChunkUnsafeLE(address, capacity);
    }
}
