/*
 * Unchecked run-time exception whose message is the given program name; the name is not stored
 * separately.
 */
package com.cymevel.vcobol.api;

public class RecursiveCallException extends VCobolRuntimeException {

    public RecursiveCallException(String programName) {
        super(programName);
    }

    public RecursiveCallException(String programName, Throwable cause) {
        super(programName, cause);
    }

}
