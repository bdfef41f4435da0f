package com.cymevel.vcobol.invoke;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.api.ProgramNotFoundException;
import com.cymevel.vcobol.api.StopRunException;
import com.veltera.rts.Config;

/**
 * Runs a COBOL program from the command line: Invoke PROGRAM [arguments]. The program reads the
 * arguments with ACCEPT FROM COMMAND-LINE; its return code, or that of STOP RUN, is the exit code.
 * With -Dvcobol.rundebug=1 or 2 a debugger can attach on port -Dvcobol.debug.port (default 9999);
 * 2 holds the program at its first debug hook until one does.
 */
public final class Invoke {

    private Invoke() {
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("Usage: java com.cymevel.vcobol.invoke.Invoke PROGRAM [arguments]");
            System.exit(1);
        }
        int exitCode;
        VCobolRuntime.init(args);
        int runDebug = Config.getProperty(".rundebug", 0);
        if (runDebug > 0) {
            Config.startDebugListener(runDebug, Config.getProperty(".debug.port", 9999), true, false);
        }
        try {
            exitCode = (int) VCobolRuntime.callProgram(args[0], true);
        } catch (StopRunException e) {
            exitCode = e.getExitCode();
        } catch (ProgramNotFoundException e) {
            System.err.println("Program not found: " + e.getProgramName());
            exitCode = 1;
        } finally {
            VCobolRuntime.tidy();
        }
        System.out.flush();
        System.exit(exitCode);
    }
}
