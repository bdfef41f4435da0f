/*
 * Exposes the CBL_WRITE_FILE routine as a callable program whose only logic is to check that
 * exactly five parameters arrived and pass their chunks, in order, to the inherited writeFile,
 * returning its result unchanged. Both call overloads share that check. The remaining members
 * report the program as its own single, non-recursive entry point with no storage.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CBL_WRITE_FILE extends ByteStreamHelper implements VCobolProgram {

    private long doWork(
        Chunk c_FILE_HANDLE,
        Chunk c_FILE_OFFSET,
        Chunk c_BYTE_COUNT,
        Chunk c_FLAGS,
        Chunk c_BUFFER
        )
    {
        return writeFile(c_FILE_HANDLE, c_FILE_OFFSET, c_BYTE_COUNT, c_FLAGS, c_BUFFER);
    }

    @Override
    public final String getName() {
        return "CBL_WRITE_FILE";
    }
    
    @Override
    public final void cancel() {
    }
    
    @Override
    public long call(CallParameter[] parameters) {
        // Any parameter count other than five skips writeFile entirely and yields 14605, so
        // nothing is written.
        if(parameters.length == 5) {
            return doWork(parameters[0].getChunk(), parameters[1].getChunk(), parameters[2].getChunk(), parameters[3].getChunk(), parameters[4].getChunk());
        }
        return 14605L;
    }

    @Override
    public long call(Chunk[] parameters) {
        if(parameters.length == 5) {
            return doWork(parameters[0], parameters[1], parameters[2], parameters[3], parameters[4]);
        }
        return 14605L;
    }

    @Override
    public final VCobolCallable[] getEntryPoints() {
        // A fresh one-element array is built on every call, so a caller that alters it does not
        // affect later calls.
        VCobolCallable[] ret = new VCobolCallable[1];
        ret[0] = this;
        return ret;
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
