package com.cymevel.vcobol.compiler.java;

/**
 * Implemented by objects that own registers used in the generated code.
 */
public interface RegisterOwner {

    /**
     * Releases all registers owned by this object.
     */
    void freeRegisters();
    
}
