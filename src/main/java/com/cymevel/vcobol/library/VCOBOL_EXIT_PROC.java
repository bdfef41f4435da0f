package com.cymevel.vcobol.library;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.api.VCobolRuntimeException;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.ru.RunUnit;

/**
 * Installs a program to be called when the run unit is tidied.
 * <pre>
 * flag BY VALUE: 0 install with priority 64, 1 uninstall, 2 query the priority, 3 install with
 *                the given priority
 * parameters:    the program name in 30 bytes (ends at a space or NUL), then the priority in
 *                1 byte; procedures with the lower priority run first
 * </pre>
 * Returns 0, or 1 when the procedure is already installed with that priority or is not installed.
 */
public class VCOBOL_EXIT_PROC extends LibraryRoutine {

    private static final int DEFAULT_PRIORITY = 64;

    public long call(Chunk[] parameters) {
        if (parameters.length != 2) {
            return 1;
        }
        RunUnit runUnit = VCobolRuntime.getRunUnit();
        String name = ByteStreamHelper.getFileName(parameters[1]);
        try {
            switch ((int) parameters[0].getBaseAddress()) {
                case 0: runUnit.installExitProcedure(name, DEFAULT_PRIORITY); break;
                case 1: runUnit.uninstallExitProcedure(name); break;
                case 2: parameters[1].put_Int_C4U(30, 1, runUnit.getExitProcedurePriority(name)); break;
                case 3: runUnit.installExitProcedure(name, parameters[1].get_C4U_Int(30, 1)); break;
                default: return 1;
            }
        } catch (VCobolRuntimeException e) {
            return 1;
        }
        return 0;
    }
}
