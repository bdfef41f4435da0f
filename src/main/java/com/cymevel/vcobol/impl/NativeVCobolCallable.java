/*
 * Wraps a native function, identified by an opaque encoded pointer, as a callable program. Both
 * call variants reduce their arguments to an array of native addresses in argument order. They
 * pass that array with the pointer to a native method and return its long result unchanged. cancel
 * does nothing, and the callable reports itself as recursive and as its own root.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.memory.Chunk;

public class NativeVCobolCallable implements VCobolCallable {

    private final String name;
    /**
     * Opaque bytes passed straight to nativeCall; this class never reads them.
     */
    private final byte[] encodedFunctionPointer;

    public NativeVCobolCallable(String name, byte[] encodedFunctionPointer) {
        this.name = name;
        this.encodedFunctionPointer = encodedFunctionPointer;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public long call(CallParameter[] parameters) {
        int nParameters = parameters.length;
        long[] parameterAddresses = new long[nParameters];
        for (int i = 0; i < nParameters; i++) {
            // Each parameter supplies its own native address, and the array index matches the
            // argument position.
            parameterAddresses[i] = parameters[i].getNativeParameter();
        }
        long ret = nativeCall(encodedFunctionPointer, parameterAddresses);
        return ret;
    }

    @Override
    public VCobolCallable getRootCallable() {
        return this;
    }

    @Override
    public long call(Chunk[] parameters) {
        int nParameters = parameters.length;
        long[] parameterAddresses = new long[nParameters];
        for (int i = 0; i < nParameters; i++) {
            // Here the chunk's base address is passed, so the callee receives the start of that
            // memory block.
            parameterAddresses[i] = parameters[i].getBaseAddress();
        }
        long ret = nativeCall(encodedFunctionPointer, parameterAddresses);
        return ret;
    }

    private static native long nativeCall(byte[] functionPointer, long[] parameterAddresses);

    @Override
    public void cancel() {
        // Cancel no-op.
    }

    @Override
    public final boolean isRecursive() {
        // Always true, and final so subclasses cannot change it.
        return true;
    }
}
