/*
 * Runs an interactive command-line debugger shell against a debuggee reached over a connection.
 * init parses the arguments, picks a line reader for the platform, and then either launches a
 * local program and connects to its port, or connects to a given host and port. runDebugShell then
 * reads lines, tokenizes them with DebugTM and dispatches by command id. Some commands are
 * answered at once on the shell thread, while others are posted to a CommandProcessor thread that
 * runs them and prints their answers asynchronously. The shell, that thread and an optional
 * autostep thread share the suspended, running and tm fields.
 */
package com.veltera.debugger.commandline;

import com.veltera.debugger.DebugResponse;
import com.veltera.debugger.DebugTM;
import com.veltera.debugger.DebuggerException;
import com.veltera.debugger.DebuggerInvoker;
import com.veltera.debugger.commands.AutoOnCommand;
import com.veltera.debugger.commands.QuitCommand;
import com.veltera.rts.Config;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Command-line style debugger implementation.
 * Its concrete subclasses shall implement the remote debugging based on this interface.
 */
public abstract class CommandLineDebugger {

	/**
	 * Passed to DebuggerInvoker.invokeRemote as the number of connection attempts.
	 */
	private static final int ATTEMPT_NUMBER = 10;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.veltera.debugger.commandline.resources");
    public static final String eol = System.getProperty("line.separator","\n");  
    private CommandProcessor processor;
    private AutostepThread autostepThread = new AutostepThread();
    private int port;
	/**
	 * True while no posted command is in flight. processCommand and the autostep loop clear it
	 * before posting, and CommandProcessor.idle sets it again. Most posted commands are accepted
	 * only while it is true.
	 */
	private boolean suspended = true;
	/**
	 * Becomes true only after the initial command 30 returns a code other than 103. Quit and exit
	 * (21, 27) set it false, and from then on the processor prints no further answers.
	 */
	private boolean running;
	private String hostname = "localhost";
	/**
	 * Replayed when the user enters an empty line.
	 */
	private String lastCommand;
	/**
	 * Lets handleResponse fetch program info only when the reported program changes.
	 */
	private String lastProgram;
	private int lastCommandId;
	/**
	 * Tokenizer of the last command line. The processor thread passes it to
	 * DebuggerInvoker.processCommand, so autostep's command 3 reuses whatever line was tokenized
	 * last.
	 */
	private DebugTM tm;
	/**
	 * Assigned in init before either start method runs the shell.
	 */
	private AbstractConsole cons;

    private class AutostepThread implements Runnable {
        
        /**
         * Pause between automatic posts, in seconds.
         */
        double delay = 1;
        volatile boolean goOn;
        Thread th;
        
        void start() {
            th = new Thread(this);
            th.start();
        }
        void interrupt() {
            if (th != null) {
                th.interrupt();
            }
        }
        public void run() {
            while (goOn) {
                try {
                    // Converts seconds to milliseconds, for example 1.5 becomes 1500. An interrupt
                    // during this sleep ends the loop without posting.
                    Thread.sleep((int)(delay * 1000));
                    // Cleared first so that, while command 3 is in flight, the shell rejects
                    // commands that need a suspended debuggee.
                    suspended = false;
                    processor.processCommand(3, false);
                } catch (InterruptedException e) {
                    goOn = false;
                }
            }
        }
    }

    private class CommandProcessor extends Thread {
        /**
         * -1 means idle. Any value of zero or more is a pending or running command id.
         */
        int cmdId = -1;
        boolean prompt;
        boolean remote;

        CommandProcessor(boolean remote) {
            // As a daemon thread, its endless loop does not keep the JVM alive after the shell
            // returns.
            setDaemon(true);
            this.remote = remote;
        }
        /**
         * Only stores the id and wakes run. It does not wait for an earlier command to finish.
         */
        synchronized void processCommand(int cmdId, boolean prompt) {
            this.cmdId = cmdId;
            this.prompt = prompt;
            notify();
        }
        synchronized void waitForCommand() {
            while (cmdId < 0) {
                try {
                    wait();
                } catch (InterruptedException e) {}
            }
        }
        public void run() {
            while (true) {
                waitForCommand();
                try {
                    // Command 30 is the initial request that the shell posts first. A return code
                    // of 103 ends the JVM with status 0. Any other code makes the session running.
                    if (cmdId == 30) {
                        int rc = processGetInfo(remote);
                        if (rc == 103) {
                            exit(MessageFormat.format(rb.getString("message.program.finished"),
                                                      new Object[] {CommandLineDebugger.this.getName() }), 0);
                        } else {
                            idle();
                            running = true;
                        }
                    } else {
                        // A null response is treated as the debuggee no longer answering, and the
                        // JVM exits with rc 1, unless the shell has left (quit or exit while it
                        // runs): then nothing follows the answer, as the connection closes.
                        boolean withPrompt = prompt;
                        // Blocks only this thread, so the shell keeps reading lines meanwhile, for
                        // example ">>" program input or command 28.
                        DebugResponse resp = DebuggerInvoker.processCommand(cmdId, tm);
                        // Called before printing, so that when the answer and prompt appear the
                        // shell already accepts the next command.
                        idle();
                        if (resp != null && running) {
                            handleResponse(resp);
                            printMessage(resp.getMessage(), false, withPrompt);
                            if (resp.getReturnCode() == 103) {
                                exit(MessageFormat.format(rb.getString("message.program.finished"),
                                                          new Object[] {CommandLineDebugger.this.getName() }), 0);
                            }
                        } else if (running) {
                            exit(MessageFormat.format(rb.getString("message.debugger.not.respond"),
                                                      new Object[] { CommandLineDebugger.this.getName() }), 1);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    idle();
                    printMessage(e.getMessage(), true);
                } catch (DebuggerException e) {
                    idle();
                    printMessage(e.getMessage(), true);
                }
            }
        }
        /**
         * Runs after every command, whether it succeeded or not, before its answer and the prompt
         * show: the shell sees the debuggee as suspended again, and the next id it posts is kept.
         */
        synchronized void idle() {
            suspended = true;
            cmdId = -1;
            notifyAll();
        }
        /**
         * Blocks until the command being run has its answer.
         */
        synchronized void waitForIdle() {
            // Waits until idle resets cmdId to -1 and its notifyAll wakes this thread.
            while (cmdId >= 0) {
                try {
                    wait();
                } catch (InterruptedException e) {}
            }
        }
    }
    
    private static abstract class AbstractConsole {
	    abstract String readLine() throws IOException;
    }

    /**
     * Reads lines from System.in. It is used off Windows unless the vi console is chosen, or on
     * Windows when no system console exists.
     */
    private class SysInConsole extends AbstractConsole {
		BufferedReader in;

		SysInConsole() {
			in = new BufferedReader(new InputStreamReader(System.in));
		}

		String readLine() throws IOException {
			return in.readLine();
		}
	}

	private class VIConsole extends AbstractConsole {
		VIStyleConsole vsc;

		VIConsole(PrintStream sysOut) {
			vsc = new VIStyleConsole(getPrompt(), sysOut, System.in);
		}

		String readLine() throws IOException {
			return vsc.readLine();
		}
	}
	
	/**
	 * Emits a carriage return after every newline, so "a\nb" is written as "a\n\rb". Both println
	 * forms end with "\n\r".
	 */
	private static class CRPrintStream extends PrintStream {
	    CRPrintStream(OutputStream out) {
	        super(out);
	    }
	    public synchronized void print(String s) {
	        // String.valueOf turns a null argument into "null" instead of failing.
	        char[] c = String.valueOf(s).toCharArray();
	        for (int i = 0; i < c.length; i++) {
	            super.print(c[i]);
	            if (c[i] == '\n') {
	                super.print('\r');
	            }
	        }
	    }
	    public synchronized void println() {
	        super.print("\n\r");
	    }
	    public synchronized void println(String s) {
	        print(s);
	        super.print("\n\r");
	    }
	}
	
	private static Class systemClass;

	/**
	 * Looks up System.console reflectively and caches the class. Any exception, including a
	 * missing method, yields false, and the caller then falls back to SysInConsole.
	 */
	private boolean isSystemConsoleAvailable() {
		try {
			Method m = (systemClass != null ? systemClass : (systemClass = classForName("java.lang.System")))
					.getMethod("console");
			return m.invoke(null) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns null on any failure. SystemConsole is only built after isSystemConsoleAvailable has
	 * reported true.
	 */
	private Reader getSystemConsoleReader() {
		try {
			Method m = (systemClass != null ? systemClass : (systemClass = classForName("java.lang.System")))
					.getMethod("console");

			Object console = m.invoke(null);

			return (Reader) console.getClass().getMethod("reader").invoke(console);
		} catch (Exception e) {
			return null;
		}
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrows the checked lookup failure as an unchecked error, with the original as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	private class SystemConsole extends AbstractConsole {
		BufferedReader in;

		SystemConsole() {
			in = new BufferedReader(getSystemConsoleReader());
		}

		String readLine() throws IOException {
			return in.readLine();
		}
	}

	public abstract void version(PrintStream out, ResourceBundle rb);

	public abstract String getPrompt();

	public abstract boolean velteRaProgram(String classFile, String[] args) throws ClassNotFoundException;

	public abstract int launchCobolProgram(String[] args);

	public abstract boolean isWP();

	public abstract void setPrefix();

    public abstract boolean isDebuggable(String classFile) throws ClassNotFoundException;
    
	public abstract int processGetInfo(boolean remote);

	public abstract String getName();

	public abstract String getRemoteOptionName();

    /**
     * Inizialize the debugger.
     * @param args
     * @throws Exception 
     */
    public void init(String[] args) throws Exception {
        // Called before the usage text is built, ahead of anything else in init.
        setPrefix();
        String usage = MessageFormat.format(rb.getString("message.usage"),
                                            new Object[] { getName(), getRemoteOptionName() });
        boolean viStyleConsole = false;
        boolean viOption = false;
        PrintStream sysOut = System.out;
        PrintStream sysErr = System.err;
        try {
            // "-vi" is recognized only as the first argument and is removed before all other
            // parsing, so ["-vi", "-v"] becomes ["-v"].
            if (args.length > 0 && args[0].equalsIgnoreCase("-vi")) {
                viOption = true;
                String[] tmp = args;
                args = new String[args.length - 1];
                System.arraycopy(tmp, 1, args, 0, args.length);
            }
            AbstractConsole cons;
            // The console is chosen before the argument count is checked. The vi console is used
            // only on Unix when "-vi" was given.
            if (OSValidator.isWindows()) {
                if (isSystemConsoleAvailable()) {
                    cons = new SystemConsole();
                } else {
                    cons = new SysInConsole();
                }
            } else if (OSValidator.isUnix() && viOption) {
            	// Output and error are replaced by carriage-return streams for the vi console. The
            	// finally block restores the originals if control leaves init.
            	viStyleConsole = true;
            	System.setOut(new CRPrintStream(new FileOutputStream(FileDescriptor.out)));
            	System.setErr(new CRPrintStream(new FileOutputStream(FileDescriptor.err)));
				cons = new VIConsole(System.out);
            } else {
                cons = new SysInConsole();
            }
            if (args.length == 0) {
                System.err.println(usage);
                System.exit(-1);
            }
            if (args.length == 1 && args[0].equalsIgnoreCase("-v")) {
                version(System.out, rb);
                System.exit(0);
            }
            this.cons = cons;
            // In remote form, args[1] is the host and args[2] the port. A missing or unparseable
            // port stays 0, and start then falls back to configured defaults.
            if (args[0].equalsIgnoreCase(getRemoteOptionName())) {
                String hostname = null;
                if (args.length > 1) {
                    hostname = args[1];
                }
                int port = 0;
                if (args.length > 2) {
                    try {
                        port = Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                    }
                }
                try {
                    int rc = start(hostname, port);
                    System.exit(rc);
                } catch (Throwable t) {
                    t.printStackTrace();
                    System.exit(-1);
                }
            } else {
                // The class name is the first argument not starting with "-", so ["-x", "Prog",
                // "a"] gives index 1. If every argument is an option, usage is printed.
                int classNameIndex = getClassNameIndex(args);
                String className = null;
                if (classNameIndex >= args.length) {
                    System.err.println(usage);
                    System.exit(-1);
                } else {
                    className = args[classNameIndex];
                }
                try {
                    int rc = start(className, args);
                    System.exit(rc);
                } catch (Throwable t) {
                    t.printStackTrace();
                    System.exit(-1);
                }
            }
        } finally {
        	if (viStyleConsole) {
                System.setOut(sysOut);
                System.setErr(sysErr);
        	}
        }
    }
    
    /**
     * Clears suspended before posting, so the shell rejects suspended-only commands until the
     * processor calls idle.
     */
    void processCommand(int cmdId) {
        suspended = false;
        processor.processCommand(cmdId, true);
    }

    /**
     * Local mode: validates the class, launches the program to obtain its debug port, and connects
     * to localhost. A class without debug info still proceeds after a notice.
     */
    private int start(String className, String[] args) throws IOException {
        try {
            if (!velteRaProgram(className, args)) {
                System.err.println(rb.getString("message.invalid.class") + " ' " + className + "'");
                return -1;
            }
            port = launchCobolProgram(args);
            if (!isDebuggable(className)) {
                System.out.println(rb.getString("message.debugger.info.not.found"));
            }
        } catch (ClassNotFoundException ex) {
            System.err.println(rb.getString("message.cannot.load.class") + " '" + className + "'");
            return -1;
        }
        // A launcher result of zero or less means no port to connect to.
        if (port <= 0) {
            System.err.println(rb.getString("message.cannot.load.class") + " '" + className + "'");
            return -1;
        }
        int rc = doRemoteDebugging("localhost", port, false);
        // Locally, return code 203 is accepted alongside 0. The remote start accepts only 0.
        if (rc != 0 && rc != 203) {
        	System.err.println(MessageFormat.format(rb.getString("message.debugger.not.respond"),
        			new Object []{ getName() }));
        	return -1;
        }
        // Returns only when the shell ends, and init then passes the 0 returned below to
        // System.exit.
        runDebugShell(false);
        DebuggerInvoker.exitDebug();
        return 0;
    }

    private int start(String hostname, int port) throws IOException {
        // An empty or null host uses the ".hostname" setting, defaulting to "localhost". A port of
        // zero or less uses ".debug.port", defaulting to 9999.
        if (hostname == null || hostname.length() == 0) {
            hostname = Config.getProperty(".hostname", "localhost");
        }
        if (port <= 0) {
            port = Config.getProperty(".debug.port", 9999);
        }
        int rc = doRemoteDebugging(hostname, port, true);
        if (rc != 0) {
        	System.err.println(MessageFormat.format(rb.getString("message.debugger.not.respond"),
        			new Object []{ getName() }));
        	return -1;
        }
        runDebugShell(true);
        DebuggerInvoker.exitDebug();
        return 0;
    }

    /**
     * Stores host and port for getHostName and getPort before connecting.
     */
    private int doRemoteDebugging(String hostname, int port, boolean remote) throws IOException {
        this.hostname = hostname;
        this.port = port;
        int rc;
        DebugResponse resp = DebuggerInvoker.invokeRemote(hostname, port, isWP(), ATTEMPT_NUMBER);
        rc = resp.getReturnCode();
        // Codes 103 and 106 end the JVM with status 0 instead of returning. Every other code goes
        // back to the caller.
        switch (rc) {
        case 103:
			exit(MessageFormat.format(rb.getString("message.program.finished"),
					new Object[] { getName() }), 0);
			break;
        case 106:
			exit(rb.getString("message.connection.refused"), 0);
			break;
        }
        return rc;
        
    }

    private static int getClassNameIndex(String[] args) {
    	int i = 0;
    	for (; i < args.length; i++) {
    		if (!args[i].startsWith("-")) {
    			break;
    		}
    	}
        return i;
    }
    
    /**
     * Fetches and installs program info only when the response names a program different from the
     * last one. For the sequence A, A, B, getInfo runs for A and then for B. A null or empty name
     * leaves lastProgram unchanged.
     */
    private void handleResponse(DebugResponse resp) {
        String prg = resp.getLastProgram();
        if (prg != null && prg.length() > 0) {
            if (lastProgram == null || !prg.equals(lastProgram)) {
                DebugResponse rInfo = DebuggerInvoker.getInfo(prg, false);
                // null once the connection has ended
                DebuggerInvoker.setInfo(rInfo != null ? rInfo.getInfo() : null);
            }
            lastProgram = prg;
        }
    }
    
    private boolean checkSuspend() {
        if (!suspended) {
            System.out.println(rb.getString("message.debugger.not.suspended"));
            return false;
        }
        return true;
    }

    private boolean checkNotSuspend() {
        if (suspended) {
            System.out.println(rb.getString("message.debugger.already.suspended"));
            return false;
        }
        return true;
    }
    
    protected void printMessage(String msg) {
        printMessage(msg, true, true);
    }
    protected void printMessage(String msg, boolean newLine) {
        printMessage(msg, newLine, true);
    }

    /**
     * Starts with a line break because the shell has usually printed its prompt already and is
     * blocked reading. This keeps an asynchronous answer off the prompt line.
     */
    protected void printMessage(String msg, boolean newLine, boolean prompt) {
        System.out.println();
        System.out.print(msg);
        if (newLine) {
            System.out.println();
        }
        if (prompt) {
            System.out.print(getPrompt());
        }
    }

    protected void runDebugShell(boolean remote) throws IOException {
        processor = new CommandProcessor(remote);
        processor.start();
        // Command 30 is posted before the first prompt. Until it completes, running is false and
        // posted commands report that the debugger is waiting.
        processor.processCommand(30, false);
        while (true) {
            System.out.print(getPrompt());
            String cmd = cons.readLine();
            // the end of the input ends the session as quit does
            if (cmd == null) {
                return;
            }
            cmd = cmd.trim();
            // Any line, even an empty one, cancels autostep: the flag ends its loop and the
            // interrupt cuts short a pending sleep.
            autostepThread.goOn = false;
            autostepThread.interrupt();
            if (cmd.length() == 0) {
                // At the start no command has been entered yet, so empty lines are ignored.
                if (lastCommand == null) {
                    continue;
                }
                cmd = lastCommand;
            }
            // While the program runs unsuspended, a line starting with ">>" is sent to it as input
            // without the prefix, so ">>42" sends "42".
            if (cmd.startsWith(">>") && running && !suspended) {
            	DebuggerInvoker.putInput(cmd.substring(2));
            	continue;
            }
            int cmdId = lastCommandId;
            if (cmd.length() > 0) {
                lastCommand = cmd;
                // Splits the line on these delimiters. The first token selects the command id, and
                // an unknown one prints the error and prompts again.
                tm = new DebugTM(lastCommand, " ,;(:=)+*\"<>", DebuggerInvoker.defCommands);
            	try {
            		cmdId = tm.getCommand(tm.getToken());
            	} catch (DebuggerException de) {
            		System.out.println(de.getMessage());
            		continue;
            	}
            }
            switch (cmdId) {
            // commands answered directly by the debuggee
            case 7:
            case 8:
            case 20:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 46:
                try {
                    DebugResponse r = DebuggerInvoker.processCommand(cmdId, tm);
                    handleResponse(r);
                    System.out.print(r.getMessage());
                    // Command 20 entered as a bare word, with no space in the line, adds a help
                    // hint.
                    if (cmdId == 20 && cmd.indexOf(' ') < 0) {
                        System.out.println(rb.getString("message.pushdata.help"));
                    }
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                } catch (DebuggerException e) {
                    System.out.println(e.getMessage());
                }
                break;
            // commands executed by the command processor thread while suspended
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 24:
            case 25:
            case 26:
            case 29:
            case 44:
            case 45:
                // Posted to the processor only after command 30 has completed and while the
                // debuggee is suspended.
                if (running) {
                    if (checkSuspend()) {
                        processCommand(cmdId);
                    }
                } else {
                    System.out.println(rb.getString("message.debugger.waiting.for.thread"));
                }
                break;
            // Command 2 is never posted. It only reports the current state.
            case 2:
                if (running) {
                    System.out.println(rb.getString("message.debugger.already.running"));
                } else {
                    System.out.println(rb.getString("message.debugger.waiting.for.thread"));
                }
                break;
            // Asks the debuggee to suspend, but only while a posted command is in flight.
            case 28:
                if (checkNotSuspend()) {
                    DebuggerInvoker.suspend();
                }
                break;
            case 21:
            case 27:
                // quit stops the program first, while it runs (or before its first stop, when the debugger
                // connected while it ran) at its next statement; exit leaves it running
                boolean stopped = running && suspended;
                // the connection closes: a command still waiting for its answer ends without one,
                // or with the quit's answer and nothing after it
                running = false;
                if (cmdId == 21 && stopped) {
                    DebuggerInvoker.processCommand(new QuitCommand());
                } else if (cmdId == 21) {
                    DebuggerInvoker.sendQuit();
                    processor.waitForIdle();
                }
                // Printed to standard error for both quit and exit, after which the shell returns.
                System.err.println(MessageFormat.format(rb.getString("message.debugger.exit"),
                                                            new Object[] { getName() }));
                
                return;
            case 22:
            case 23:
         	   System.out.println(rb.getString("message.feature.not.supported"));
                break;
            case 39:
                // Autostep needs the same conditions as posted commands. The parsed command either
                // reads or sets the delay, or starts the thread that posts command 3 after each
                // delay.
                if (running) {
                    if (checkSuspend()) {
                        try {
                            AutoOnCommand autoon = (AutoOnCommand)DebuggerInvoker.parseCommand(cmdId, tm);
                            if (autoon.isGet()) {
                                System.out.println(rb.getString("message.autostep.delay")
                                        + ": "+autostepThread.delay);
                            } else if (autoon.isSet()) {
                                autostepThread.delay = autoon.getDelay();
                                System.out.println(rb.getString("message.autostep.delay")
                                        + ": "+autostepThread.delay);
                            } else {
                                autostepThread.goOn = true;
                                autostepThread.start();
                            }
                        } catch (IllegalArgumentException e) {
                            System.out.println(e.getMessage());
                        } catch (DebuggerException e) {
                            System.out.println(e.getMessage());
                        }
                    }
                } else {
                    System.out.println(rb.getString("message.debugger.waiting.for.thread"));
                }
                break;
            case 40:
                // Only clears the flag without an interrupt, so a sleeping autostep thread may
                // still post one more command 3 before its loop ends.
                autostepThread.goOn = false;
                System.out.println(rb.getString("message.autostep.stop"));
                break;
            // Ids that match no case are ignored silently.
            case -1:
                System.out.println(rb.getString("message.internal.error"));
            }
        }
    }

    public String getHostName() {
        return hostname;
    }

    public int getPort() {
        return port;
    }
    
    /**
     * Prints to standard output and ends the JVM at once with the given status.
     */
    private void exit(String msg, int rc) {
    	System.out.println(msg);
    	System.exit(rc);
    }
}
