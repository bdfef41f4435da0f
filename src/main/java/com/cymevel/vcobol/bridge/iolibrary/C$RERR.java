package com.cymevel.vcobol.bridge.iolibrary;

import com.cymevel.vcobol.library.LibraryRoutine;
import com.cymevel.vcobol.memory.Chunk;
import com.veltera.io.CobolFile;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * CALL "C$RERR" USING status: the status of this thread's last file operation, as the veltera
 * file layer gave it, left in the field and padded with spaces; all spaces before any operation.
 */
public class C$RERR extends LibraryRoutine {

    public long call(Chunk[] parameters) {
        if (parameters.length < 1) {
            return 1;
        }
        String status = CobolFile.getLastFileStatus();
        byte[] field = new byte[parameters[0].getLength()];
        Arrays.fill(field, (byte) ' ');
        if (status != null) {
            byte[] b = status.getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(b, 0, field, 0, Math.min(b.length, field.length));
        }
        parameters[0].putByteArray(0, field.length, field);
        return 0;
    }
}
