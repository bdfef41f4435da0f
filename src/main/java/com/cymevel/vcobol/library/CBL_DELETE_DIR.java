/*
 * Deletes one directory by name, ignoring any second argument.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.io.File;

/**
 * Deletes the empty directory: 0, 14605 when there is none, else 13104.
 */
public class CBL_DELETE_DIR extends CBLFileBase {

    final long doWork(Chunk name) {
        File f = com.veltera.rts.File.get(getString(name));
        // A missing path or a plain file gives 14605; delete fails on a non-empty directory,
        // giving 13104.
        return !f.isDirectory() ? ByteStreamHelper.RET_NOTFOUND : f.delete() ? ByteStreamHelper.RET_SUCCESS : ByteStreamHelper.RET_OTHER;
    }

    final long doWork(Chunk name, Chunk ignored) {
        return doWork(name);
    }
}
