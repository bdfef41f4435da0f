package com.cymevel.vcobol.compiler;

/**
 * Hands a node of the program read to the generator registered for its class.
 */
public interface CodeGeneratorFactory {

    void invokeGenerator(Object node);
}
