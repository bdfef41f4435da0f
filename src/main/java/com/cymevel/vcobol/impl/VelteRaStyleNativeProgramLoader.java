package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.ru.RunUnit;

/**
 * Loads native programs VelteRa style: a name ending in the shared library
 * suffix loads that library, any other name is looked up in libraries
 * already loaded.
 */
public class VelteRaStyleNativeProgramLoader extends NativeProgramLoader {

    /**
     * Set once at class initialization. endsWith is case sensitive, so "LIB.DLL" is not treated as
     * a library name.
     */
    private static String SHARED_LIBRARY_SUFFIX;


    static {
        if (Utilities.isWindows()) {
            SHARED_LIBRARY_SUFFIX = ".dll";
        } else {
            SHARED_LIBRARY_SUFFIX = ".so";
        }
    }


    @Override
    public VCobolCallable load(RunUnit runUnit, String programName) {
        // Without the native library, neither a library name nor a program name can be resolved.
        if (!VCobolNative.isLoaded()) {
            return null;
        }

        VCobolCallable ret;
        if (programName.endsWith(SHARED_LIBRARY_SUFFIX)) {
            ret = loadDLOAndCreateCallable(runUnit, programName);
        } else {
            ret = loadProgramFromAlreadyLoadedDLO(runUnit, programName);
        }
        return ret;
    }


    /**
     * Will load the dynamic library and then create a placeholder callable
     * and return this.  No program in the shared library is called.
     * @param runUnit run unit
     * @param programName name of library to load
     * @return callable or null
     */
    private VCobolCallable loadDLOAndCreateCallable(RunUnit runUnit, String programName) {
        // A null loader means the library was not loaded, and the call then reports not found.
        FromDLOProgramLoader dloLoader = loadDLO(programName);
        if (dloLoader != null) {
            // The placeholder is registered under the library's own name, so calling that name
            // succeeds without running any program.
            VCobolCallable ret = new PlaceholderCallable(programName);
            ret = runUnit.addAndPerhapsWrap(ret);
            return ret;
        }

        return null;
    }


    /**
     * This callable does not do anything.  It just stands in for a loaded
     * library under the library's name.
     */
    private static class PlaceholderCallable implements VCobolCallable {

        private final String programName;


        public PlaceholderCallable(String programName) {
            this.programName = programName;
        }

        /**
         * Both call forms ignore their parameters and return 0.
         */
        @Override
        public long call(CallParameter[] parameters) {
            return 0;
        }

        @Override
        public long call(Chunk[] parameters) {
            return 0;
        }

        @Override
        public String getName() {
            return programName;
        }

        @Override
        public VCobolCallable getRootCallable() {
            return this;
        }

        @Override
        public void cancel() {
            // Do Nothing.
        }

        /**
         * Never recursive, and cancel has nothing to release.
         */
        @Override
        public boolean isRecursive() {
            return false;
        }
    }

}
