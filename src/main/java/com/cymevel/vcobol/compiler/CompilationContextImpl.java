/*
 * Queues deferred methods first in, first out, and hands out numbered names for them.
 */
package com.cymevel.vcobol.compiler;

import java.util.LinkedList;

public class CompilationContextImpl implements CompilationContext {

    private final LinkedList<DeferredMethod> deferred = new LinkedList<DeferredMethod>();
    private int deferredMethodCount;

    public void addDeferredMethod(DeferredMethod method) {
        deferred.addLast(method);
    }

    public String generateDeferredMethodName() {
        return "deferred__" + deferredMethodCount++;
    }

    public void generateDeferredMethods() {
        // The queue is checked again after each method, because a method being generated may queue
        // more, and those are written too.
        while (!deferred.isEmpty())
            deferred.removeFirst().generate();
    }
}
