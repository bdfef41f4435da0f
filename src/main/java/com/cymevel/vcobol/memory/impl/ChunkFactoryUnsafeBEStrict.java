/*
 * getFactory always returns the one instance made at class load, and each getChunk call constructs
 * a new ChunkUnsafeBEStrict, either from a capacity alone or from an address plus a capacity; the
 * factory itself holds no fields.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;

/**
 * Hands out ChunkUnsafeBEStrict chunks. Eager singleton.
 */
public class ChunkFactoryUnsafeBEStrict implements ChunkFactory {

    private static final ChunkFactoryUnsafeBEStrict instance = new ChunkFactoryUnsafeBEStrict();

    public static ChunkFactory getFactory() {
        return instance;
    }

    @Override
    public Chunk getChunk(int capacity) {
        return new ChunkUnsafeBEStrict(capacity);
    }

    @Override
    public Chunk getChunk(long address, int capacity) {
        return new ChunkUnsafeBEStrict(address, capacity);
    }
}
