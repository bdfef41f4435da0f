/*
 * Unchecked run-time exception with a caller-supplied message and optional cause; it adds no
 * state.
 */
package com.cymevel.vcobol.api;

public class UnwindException extends VCobolRuntimeException {

    public UnwindException(String message) {
        super(message);
    }

    public UnwindException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
