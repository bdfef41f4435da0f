/*
 * Subclass of CallException that hands the program name to the superclass constructor and also
 * stores it, so getProgramName returns it unchanged.
 */
package com.cymevel.vcobol.api;

public class ProgramNotFoundException extends CallException {
    private final String programName;

    public ProgramNotFoundException(String programName) {
        super(programName);
        this.programName = programName;
    }

    public ProgramNotFoundException(String programName, Throwable cause) {
        super(programName, cause);
        this.programName = programName;
    }

    public String getProgramName() {
        return programName;
    }
}
