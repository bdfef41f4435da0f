/*
 * getFactory always returns the one instance made at class load, and each getChunk call constructs
 * a new ChunkUnsafeBE, either from a capacity alone or from an address plus a capacity.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;

/**
 * Hands out ChunkUnsafeBE chunks. Eager singleton.
 */
public class ChunkFactoryUnsafeBE implements ChunkFactory {

    private static final ChunkFactoryUnsafeBE instance = new ChunkFactoryUnsafeBE();

    public static ChunkFactory getFactory() {
        return instance;
    }

    @Override
    public Chunk getChunk(int capacity) {
        return new ChunkUnsafeBE(capacity);
    }

    @Override
    public Chunk getChunk(long address, int capacity) {
        return new ChunkUnsafeBE(address, capacity);
    }
}
