/*
 * Looks up programs by name, through native code, inside one dynamically loaded library identified
 * by the handle bytes given at construction, and registers each program found with the run unit.
 * Without the native library, or when nothing is found, it returns null.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

public class FromDLOProgramLoader implements ProgramLoader {

    private final byte[] dloHandle;
    private static final boolean NATIVE_LIBRARY_LOADED = VCobolNative.isLoaded();

    protected FromDLOProgramLoader(byte[] dloHandle) {
        // The handle array is kept by reference and passed to the native lookup on every load.
        this.dloHandle = dloHandle;
    }

    public VCobolCallable load(RunUnit runUnit, String programName) {
        if (!NATIVE_LIBRARY_LOADED) {
            return null;
        }
        VCobolCallable ret = nativeLoadFromDLO(dloHandle, programName);
        if (ret != null) {
            ret = runUnit.addAndPerhapsWrap(ret);
        }
        return ret;
    }

    private static native VCobolCallable nativeLoadFromDLO(byte[] dloHandle, String programName);
}
