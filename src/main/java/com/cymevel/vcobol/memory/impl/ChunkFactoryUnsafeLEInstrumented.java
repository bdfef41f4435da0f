/*
 * Singleton factory that inherits from ChunkFactoryUnsafeLE but makes both getChunk overloads
 * return ChunkUnsafeLEInstrumented chunks, newly sized or over a given address; ChunkFactoryUnsafe
 * selects it through getFactory.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;

public class ChunkFactoryUnsafeLEInstrumented extends ChunkFactoryUnsafeLE {
    
    private static ChunkFactoryUnsafeLEInstrumented instance = new ChunkFactoryUnsafeLEInstrumented();

    public  static ChunkFactory getFactory() {
        return instance;
    }
    
    @Override
    public Chunk getChunk(int capacity) {
        return new ChunkUnsafeLEInstrumented(capacity);
    }

    @Override
    public Chunk getChunk(long address, int capacity) {
        return new ChunkUnsafeLEInstrumented(address, capacity);
    }
    
}
