/*
 * Presents an entry of the generated code's parameters array as an SINT64 whole number with
 * accuracy (0, 0). It reads the base address when isChunk is set and the native parameter
 * otherwise.
 */
package com.cymevel.vcobol.compiler;

/**
 * This class represents a parameter of an external call
 */
public class WHNumberCallParameter extends WHNumberBase {

    /**
     * One shared zero-digit accuracy instance, returned on every call.
     */
    private static final Accuracy A_0_0 = new Accuracy(0, 0);
    
    private final int index;
    private final boolean isChunk;
    
    public WHNumberCallParameter(int index, boolean isChunk) {
        this.index = index;
        this.isChunk = isChunk;
    }
    
    @Override
    public ArgumentType getArgumentType() {
        return ArgumentType.SINT64;
    }

    @Override
    public Accuracy getAccuracy() {
        return A_0_0;
    }

    @Override
    public String getAsString() {
        if (isChunk) {
            return "parameters[" + index + "].getBaseAddress()";
        } else {
            return "parameters[" + index + "].getNativeParameter()";
        }
    }

}
