/*
 * Looks up a program by name in the current process through native code and registers any result
 * with the run unit. Without the native library, or when the lookup finds nothing, it returns
 * null.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

public class FromCurrentProcessProgramLoader implements ProgramLoader {

    private static final boolean NATIVE_LIBRARY_LOADED = VCobolNative.isLoaded();

    protected FromCurrentProcessProgramLoader() {
    }

    public VCobolCallable load(RunUnit runUnit, String programName) {
        if (!NATIVE_LIBRARY_LOADED) {
            return null;
        }
        VCobolCallable ret = nativeLoadFromCurrentProcess(programName);
        if (ret != null) {
            ret = runUnit.addAndPerhapsWrap(ret);
        }
        return ret;
    }

    private static native VCobolCallable nativeLoadFromCurrentProcess(String programName);
}
