package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.io.File;

/**
 * Deletes the file: 0, 14605 when there is none, 14613 for a directory, else 13104.
 */
public class CBL_DELETE_FILE extends CBLFileBase {

    final long doWork(Chunk name) {
        File f = com.veltera.rts.File.get(getString(name));
        return !f.exists() ? ByteStreamHelper.RET_NOTFOUND : f.isDirectory() ? 14613L : f.delete() ? ByteStreamHelper.RET_SUCCESS : ByteStreamHelper.RET_OTHER;
    }

    final long doWork(Chunk name, Chunk ignored) {
        return doWork(name);
    }
}
