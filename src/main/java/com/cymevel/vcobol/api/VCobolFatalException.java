/*
 * Wraps any throwable as the cause of an unchecked run-time exception.
 */
package com.cymevel.vcobol.api;

public class VCobolFatalException extends VCobolRuntimeException {

    public VCobolFatalException(Throwable throwable) {
        super(throwable);
    }
}
