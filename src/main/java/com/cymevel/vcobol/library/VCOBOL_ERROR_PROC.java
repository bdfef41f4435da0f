package com.cymevel.vcobol.library;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;

/**
 * Installs a program to be called when the run unit ends on an error; the last installed runs
 * first.
 * <pre>
 * flag BY VALUE: 0 install, 1 uninstall
 * parameters:    the program name (ends at a space or NUL)
 * </pre>
 */
public class VCOBOL_ERROR_PROC extends LibraryRoutine {

    public long call(Chunk[] parameters) {
        if (parameters.length != 2) {
            return 1;
        }
        String name = ByteStreamHelper.getFileName(parameters[1]);
        switch ((int) parameters[0].getBaseAddress()) {
            case 0: VCobolRuntime.getRunUnit().installErrorProcedure(name); return 0;
            case 1: VCobolRuntime.getRunUnit().uninstallErrorProcedure(name); return 0;
            default: return 1;
        }
    }
}
