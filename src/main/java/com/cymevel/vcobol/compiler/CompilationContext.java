package com.cymevel.vcobol.compiler;

/**
 * What one compilation keeps while its code is generated: the deferred methods still to write.
 */
public interface CompilationContext {

    void addDeferredMethod(DeferredMethod method);

    String generateDeferredMethodName();

    /** Writes the deferred methods, and those they defer in turn. */
    void generateDeferredMethods();
}
