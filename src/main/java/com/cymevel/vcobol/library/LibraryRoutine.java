package com.cymevel.vcobol.library;

import com.cymevel.vcobol.ByValueCallParameter;
import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

/**
 * What the library routines share: each is its own single entry point, with no storage, named
 * after its class. The CallParameter form is handed to call(Chunk[]), a by value parameter as a
 * chunk whose base address is the value.
 */
public abstract class LibraryRoutine implements VCobolProgram {

    public long call(CallParameter[] parameters) {
        Chunk[] chunks = new Chunk[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            chunks[i] = parameters[i] instanceof ByValueCallParameter
                    ? VCobolRuntime.getChunkFactory().getChunk(parameters[i].getNativeParameter(), Chunk.IS_A_VALUE)
                    : parameters[i].getChunk();
        }
        return call(chunks);
    }

    public void cancel() {
    }

    public VCobolCallable[] getEntryPoints() {
        return new VCobolCallable[] {this};
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public VCobolCallable getRootCallable() {
        return this;
    }

    public boolean isRecursive() {
        return false;
    }

    public List<StorageHolder> getStorage() {
        return Collections.emptyList();
    }
}
