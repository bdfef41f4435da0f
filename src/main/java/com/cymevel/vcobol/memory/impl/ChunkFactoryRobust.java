/*
 * Wraps another ChunkFactory: each getChunk overload asks the wrapped factory for a chunk with the
 * same arguments and returns it inside a ChunkRobust. Instances come only from getFactory, because
 * the constructor is private.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;

public final class ChunkFactoryRobust implements ChunkFactory {

    private final ChunkFactory baseFactory;

    public static ChunkFactory getFactory(ChunkFactory factory) {
        return new ChunkFactoryRobust(factory);
    }
    
    private ChunkFactoryRobust (ChunkFactory factory) {
        baseFactory = factory;
    }

    
    @Override
    public Chunk getChunk(int capacity) {
        return new ChunkRobust(baseFactory.getChunk(capacity));
    }

    @Override
    public Chunk getChunk(long address, int capacity) {
        return new ChunkRobust(baseFactory.getChunk(address, capacity));
    }

}
