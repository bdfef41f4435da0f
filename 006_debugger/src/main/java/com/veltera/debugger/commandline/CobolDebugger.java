package com.veltera.debugger.commandline;

import com.veltera.debugger.DebugResponse;
import com.veltera.debugger.DebuggerInvoker;
import com.veltera.debugger.commands.GetThreadsCommand;

import java.io.PrintStream;
import java.util.ResourceBundle;

/**
 * The command-line debugger of programs built with -d for the vcobol run-time (WP mode): it starts
 * the program through Invoke with the debug settings, or reaches one started by hand with -r.
 */
public class CobolDebugger extends CommandLineDebugger {

	public static void main(String[] args) throws Exception {
		new CobolDebugger().init(args);
	}

	public void version(PrintStream out, ResourceBundle rb) {
		out.println(getName() + " " + new DebuggerInvoker().rcsid);
	}

	public String getPrompt() {
		return "(cdb) ";
	}

	/** Any class name may be started; Invoke tells when it is not a program. */
	public boolean velteRaProgram(String classFile, String[] args) {
		return classFile.length() > 0;
	}

	public int launchCobolProgram(String[] args) {
		return DebuggerInvoker.launchVCobolProgram(args);
	}

	public boolean isWP() {
		return true;
	}

	public void setPrefix() {
	}

	public boolean isDebuggable(String classFile) {
		return true;
	}

	/**
	 * Waits for the program's thread to stop at its first statement, then loads its debug
	 * information and shows where it stands.
	 */
	public int processGetInfo(boolean remote) {
		DebugResponse r;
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
