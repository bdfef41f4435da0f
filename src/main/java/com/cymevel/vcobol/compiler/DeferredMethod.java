package com.cymevel.vcobol.compiler;

/**
 * A method of the generated class whose body is written after the method being written.
 */
public interface DeferredMethod {

    void generate();
}
