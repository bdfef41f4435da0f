package com.cymevel.vcobol.compiler;

/**
 * Writes the generated code of one kind of node of the program read.
 */
public interface CodeGenerator<T> {

    void generateCode(T node);
}
