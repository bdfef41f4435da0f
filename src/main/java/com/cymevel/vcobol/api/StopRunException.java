/*
 * Carries an exit code under the fixed message "STOP RUN", with int and long constructors.
 */
package com.cymevel.vcobol.api;

public class StopRunException extends VCobolRuntimeException {

    private final int exitCode;

    public StopRunException(int exitCode) {
        super("STOP RUN");
        this.exitCode = exitCode;
    }

    public StopRunException(long exitCode) {
        super("STOP RUN");
        // The int cast keeps the low 32 bits, so 4294967297L becomes 1.
        this.exitCode = (int)exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }

}
