package com.cymevel.vcobol.library;

import com.cymevel.vcobol.impl.Utilities;
import com.cymevel.vcobol.memory.Chunk;

import java.io.IOException;

/**
 * CALL "SYSTEM" USING command: runs the command, which ends at a NUL or at the end of the field,
 * through the shell of the host, sharing the console. Returns the command's exit code, or 127 when
 * it cannot be started.
 */
public class SYSTEMUsingRuntimeExecMF extends LibraryRoutine {

    public long call(Chunk[] parameters) {
        if (parameters.length != 1) {
            return 127;
        }
        String command = new String(parameters[0].getAsByteArray(0, parameters[0].getLength()));
        int nul = command.indexOf('\0');
        command = (nul >= 0 ? command.substring(0, nul) : command).trim();
        ProcessBuilder pb = Utilities.isWindows() ? new ProcessBuilder("cmd", "/c", command) : new ProcessBuilder("/bin/sh", "-c", command);
        try {
            return pb.inheritIO().start().waitFor();
        } catch (IOException e) {
            return 127;
        } catch (InterruptedException e) {
            return 127;
        }
    }

    @Override
    public String getName() {
        return "SYSTEM";
    }
}
