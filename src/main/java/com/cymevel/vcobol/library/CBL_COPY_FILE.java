/*
 * Copies one file onto another in the two-name form; the one-name form only reports 14605.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the first file over the second: 0, 14605 when the source is missing, 13104 on another
 * failure.
 */
public class CBL_COPY_FILE extends CBLFileBase {

    final long doWork(Chunk srcName) {
        return ByteStreamHelper.RET_NOTFOUND;
    }

    final long doWork(Chunk srcName, Chunk dstName) {
        File src = com.veltera.rts.File.get(getString(srcName));
        // Directories and missing paths both give 14605, since isFile is false for each.
        if (!src.isFile()) {
            return ByteStreamHelper.RET_NOTFOUND;
        }
        try {
            // REPLACE_EXISTING overwrites an existing target; any IOException, such as a missing
            // target directory, gives 13104.
            Files.copy(src.toPath(), com.veltera.rts.File.get(getString(dstName)).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return ByteStreamHelper.RET_SUCCESS;
        } catch (IOException e) {
            return ByteStreamHelper.RET_OTHER;
        }
    }
}
