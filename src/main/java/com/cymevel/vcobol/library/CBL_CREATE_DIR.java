/*
 * Creates one directory from a COBOL name; a second argument is ignored.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.io.File;

/**
 * Creates the directory: 0, else 13104.
 */
public class CBL_CREATE_DIR extends CBLFileBase {

    final long doWork(Chunk name) {
        File f = com.veltera.rts.File.get(getString(name));
        // mkdir creates no parents; an existing path or a missing parent gives 13104.
        return f.mkdir() ? ByteStreamHelper.RET_SUCCESS : ByteStreamHelper.RET_OTHER;
    }

    final long doWork(Chunk name, Chunk ignored) {
        return doWork(name);
    }
}
