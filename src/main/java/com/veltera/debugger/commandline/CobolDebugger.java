package com.veltera.debugger.commandline;

import com.veltera.debugger.DebugResponse;
import com.veltera.debugger.DebuggerInvoker;
import com.veltera.debugger.VelteraDebuggerMember;
import com.veltera.debugger.commands.GetThreadsCommand;
import com.veltera.rts.VelteraCall;

import java.io.PrintStream;
import java.util.ResourceBundle;

/**
 * The command-line debugger of programs built with -d for the vcobol run-time (WP mode): it starts
 * the program through Invoke with the debug settings, or reaches one started by hand with -r. A
 * veltera program (a VelteraCall class on the class path) is started under the debugger engine
 * instead (native mode).
 */
public class CobolDebugger extends CommandLineDebugger {

    /** The veltera program being debugged, null in WP mode. */
    private String velteraClass;

    public static void main(String[] args) throws Exception {
        new CobolDebugger().init(args);
    }

    public void version(PrintStream out, ResourceBundle rb) {
        out.println(getName() + " " + new DebuggerInvoker().rcsid);
    }

    public String getPrompt() {
        return "(cdb) ";
    }

    /**
     * Any class name may be started: a veltera program under the debugger engine, any other
     * through Invoke, which tells when it is not a program.
     */
    public boolean velteRaProgram(String classFile, String[] args) {
        try {
            if (VelteraCall.class.isAssignableFrom(Class.forName(classFile, false, getClass().getClassLoader())))
                velteraClass = classFile;
        } catch (ClassNotFoundException e) {
        }
        return classFile.length() > 0;
    }

    public int launchCobolProgram(String[] args) {
        return velteraClass != null ? DebuggerInvoker.launchVelteRaProgram(args) : DebuggerInvoker.launchVCobolProgram(args);
    }

    public boolean isWP() {
        return velteraClass == null;
    }

    public void setPrefix() {
    }

    public boolean isDebuggable(String classFile) throws ClassNotFoundException {
        return velteraClass == null || VelteraDebuggerMember.class.isAssignableFrom(Class.forName(classFile, false, getClass().getClassLoader()));
    }

    /**
     * Waits for the program's thread to stop at its first statement, then loads its debug
     * information and shows where it stands. A veltera program stands at its start.
     */
    public int processGetInfo(boolean remote) {
        DebugResponse r;
        if (velteraClass != null) {
            // the engine's first response, cached when the debugger connected
            r = DebuggerInvoker.getInfo(velteraClass, false);
            if (r == null)
                return 103;
            DebuggerInvoker.setInfo(r.getInfo());
            printMessage(r.getMessage(), false);
            return r.getReturnCode();
        }
        while ((r = DebuggerInvoker.processGetThreads(new GetThreadsCommand())) != null && r.getReturnCode() != 103
                && r.getLastProgram() == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return 103;
            }
        }
        if (r == null || r.getReturnCode() == 103)
            return 103;
        DebugResponse info = DebuggerInvoker.getInfo(r.getLastProgram(), false, true);
        if (info != null && info.getInfo() != null) {
            DebuggerInvoker.setInfo(info.getInfo());
            if (info.getInfo().getFilenames().length > 0)
                DebuggerInvoker.setCurrFile(info.getInfo().getFilenames()[0]);
        }
        printMessage(r.getMessage(), false);
        return r.getReturnCode();
    }

    public String getName() {
        return "cdb";
    }

    public String getRemoteOptionName() {
        return "-r";
    }
}
