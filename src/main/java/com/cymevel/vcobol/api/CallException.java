package com.cymevel.vcobol.api;

/**
 * A CALL that could not be made. Unchecked, so generated code may catch it around calls that
 * declare nothing.
 */
public class CallException extends VCobolRuntimeException {

    public CallException(String message) {
        super(message);
    }

    public CallException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
