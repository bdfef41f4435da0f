/*
 * Unchecked base class extended by several exceptions here; each constructor forwards its
 * arguments unchanged to RuntimeException.
 */
package com.cymevel.vcobol.api;

public class VCobolRuntimeException extends RuntimeException {

    public VCobolRuntimeException(String message) {
        super(message);
    }

    public VCobolRuntimeException(Throwable throwable) {
        super(throwable);
    }

    public VCobolRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
