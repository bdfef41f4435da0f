/*
 * Implements CBL_XOR, which XORs the first size bytes of one chunk into a second chunk in place,
 * leaving the first chunk unchanged. Both call overloads check that three parameters arrived and
 * take the byte count from the third before handing off to doWork. The remaining members register
 * the program as its own single, non-recursive entry point.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.ByValueCallParameter;
import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_XOR implements VCobolProgram {
    
    private static final long RET_SUCCESS = 0;
    private static final long RET_ERROR = 1;
    
    @Override
    public final void cancel() {
    }

    /**
     * Bytes are combined position by position from index 0; for example, from=0x0F and to=0xF0
     * leaves 0xFF in to. The long size is truncated to int, and a zero or negative count skips the
     * loop but still returns RET_SUCCESS.
     */
    private long doWork(Chunk from, Chunk to, long size)
    {
        int numberOfBytes = (int)size;
        
        for(int i = 0; i < numberOfBytes; i++)
        {
            int n1 = from.getByte(i) & 0xFF;
            int n2 = to.getByte(i) & 0xFF;

            int n3 = n1 ^ n2;
            to.putByte(i, (byte)n3);
        }
        
        return RET_SUCCESS;
    }

    @Override
    public final long call(CallParameter[] parameters) {
        if(parameters.length != 3)
            return RET_ERROR;
        // The count must arrive by value, so its native value, not a chunk's contents, becomes the
        // size.
        if(!(parameters[2] instanceof ByValueCallParameter))
            return RET_ERROR;
        
        return doWork(parameters[0].getChunk(), parameters[1].getChunk(), ((ByValueCallParameter)parameters[2]).getNativeParameter());
    }

    @Override
    public final long call(Chunk[] parameters) {
        if(parameters.length != 3)
            return RET_ERROR;
        // In the chunk form the third parameter is accepted only when its length is
        // Integer.MAX_VALUE, and its base address is then used as the byte count.
        if(parameters[2].getLength() != Integer.MAX_VALUE)
            return RET_ERROR;

        return doWork(parameters[0], parameters[1], parameters[2].getBaseAddress());
    }

    @Override
    public final VCobolCallable[] getEntryPoints() {
        VCobolCallable[] ret = new VCobolCallable[1];
        ret[0] = this;
        return ret;
    }

    @Override
    public final String getName() {
        return "CBL_XOR";
    }

    @Override
    public final VCobolCallable getRootCallable() {
        return this;
    }

    @Override
    public final boolean isRecursive() {
        return false;
    }
    @Override
    public List<StorageHolder> getStorage() {
        return Collections.emptyList();
    }
}
