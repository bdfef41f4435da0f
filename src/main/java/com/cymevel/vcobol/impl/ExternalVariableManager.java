/*
 * Keeps one chunk per external variable name, so every request for the same name returns the same
 * chunk. When the native library is loaded, native code fills the map at construction.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;

import java.util.HashMap;
import java.util.Map;

public class ExternalVariableManager {

    private static final boolean NATIVE_LIBRARY_LOADED = VCobolNative.isLoaded();

    private final Map<String, Chunk> externalVariables = new HashMap<String, Chunk>();

    public ExternalVariableManager() {
        if (NATIVE_LIBRARY_LOADED) {
            loadNativeExternalVariables(externalVariables);
        }
    }

    public Chunk getExternalVariable(String variableName, int chunkSize) {
        Chunk ret = externalVariables.get(variableName);
        if (ret == null) {
            // The size is used only for a new name; a later request with a different size still
            // gets the existing chunk.
            ret = VCobolRuntime.getChunkFactory().getChunk(chunkSize);
            externalVariables.put(variableName, ret);
        }
        return ret;
    }

    private static native void loadNativeExternalVariables(Map<String, Chunk> variables);
}
