package com.cymevel.vcobol.compiler;

/**
 * The Coder of one generated source file.
 */
public interface CodeGenerationContext extends Coder {
}
