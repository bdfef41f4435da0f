/*
 * Unchecked run-time exception that passes a program name to its superclass and also keeps it for
 * getProgramName, with or without a cause.
 */
package com.cymevel.vcobol.api;

public class ProgramActiveException extends VCobolRuntimeException {

    private final String programName;

    public ProgramActiveException(String programName) {
        super(programName);
        this.programName = programName;
    }

    public ProgramActiveException(String programName, Throwable cause) {
        super(programName, cause);
        this.programName = programName;
    }

    public String getProgramName() {
        return programName;
    }


}
