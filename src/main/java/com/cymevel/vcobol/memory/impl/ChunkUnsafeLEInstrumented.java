package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;

/**
 * Instrumented version of the Chunk that leverages the <b>sun.misc.Unsafe</b> class from the JVM, running on Little Endian architectures.<br/>
 * 
 * Allocations and releases are recorded in the runtime memory statistics.
 */
public class ChunkUnsafeLEInstrumented extends ChunkUnsafeLE {

    /** True when this chunk is a slice of another chunk, so it owns no recorded allocation. */
    private boolean isSlice;

    /**
     * Initialize a memory chunk with the given length.
     * 
     * @param sz size, in bytes, to allocate.
     */    
    public ChunkUnsafeLEInstrumented(int sz) {
        // A chunk of sz bytes is counted as allocated once the superclass constructor has
        // returned.
        super(sz);
        VCobolRuntime.getMemoryStatistics().recordMemoryAllocation(sz);
    }

    /**
     * Initialize a memory chunk at the given position and with the given length.
     * 
     * @param pos base address of the memory.
     * @param sz size, in bytes, of the chunk.
     */
    public ChunkUnsafeLEInstrumented(long pos, int sz) {
        super(pos, sz);
        // Wrapping an existing address is also counted as an allocation of sz bytes; a value
        // passed BY VALUE allocates nothing.
        if (sz != Chunk.IS_A_VALUE) {
            VCobolRuntime.getMemoryStatistics().recordMemoryAllocation(sz);
        }
    }

    /**
     * Initialize a memory chunk by slicing a portion of another chunk specified by position and length.
     * 
     * @param other another chunk from which portion of memory is taken.
     * @param posInOther position in other chunk to start slicing.
     * @param len length of -this- chunk.
     */
    protected ChunkUnsafeLEInstrumented(ChunkUnsafe other, int posInOther, int len) {
        // No allocation is recorded for a slice, since its memory comes from other.
        super(other, posInOther, len);
        isSlice = true;
    }

    /**
     * Create a new memory chunk by slicing a portion of memory from -this- chunk.
     * 
     * @param pos starting position within -this- chunk.
     * @param len length of the new chunk.
     * @return slice of -this- chunk.
     */
    @Override
    public Chunk slice(int pos, int len) {
        // Keeps the instrumented class; the slice records no free when it is finalized.
        Chunk chunk = new ChunkUnsafeLEInstrumented(this, pos, len);
        return chunk;
    }

    /**
     * Notification that the object is being reclaimed.
     * The memory statistics are updated accordingly.
     */
    @Override
    public void finalize() throws Throwable {
        // Runs only when the garbage collector reclaims the object, so the free is recorded some
        // time after the last use. super.finalize runs after the record. A value frees nothing.
        if (!isSlice && getLength() != Chunk.IS_A_VALUE) {
            VCobolRuntime.getMemoryStatistics().recordMemoryFree(getLength());
        }
        super.finalize(); 
    }
}
