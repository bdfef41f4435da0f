package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * Base of the file and directory routines that take one or two names. A name ends at a space or
 * a NUL and may be in double quotes. A call with another number of arguments returns 14605.
 */
public abstract class CBLFileBase extends LibraryRoutine {

    abstract long doWork(Chunk name);

    abstract long doWork(Chunk name, Chunk other);

    String getString(Chunk name) {
        return ByteStreamHelper.getFileName(name);
    }

    public final long call(Chunk[] parameters) {
        switch (parameters.length) {
            case 1: return doWork(parameters[0]);
            case 2: return doWork(parameters[0], parameters[1]);
            default: return ByteStreamHelper.RET_NOTFOUND;
        }
    }
}
