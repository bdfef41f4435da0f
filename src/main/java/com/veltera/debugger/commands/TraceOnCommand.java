package com.veltera.debugger.commands;

/**
 * This class represents the "tron" trace command: tron command is issued whenever
 * user wants to start tracing program execution
 */
public class TraceOnCommand implements DebugCommand {
    private static final long serialVersionUID = 1L;
	public static final String rcsid = "$Id: TraceOnCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";
	private String logfile;
	private int traceLevel;

	public static final int ID = 17;
	public static final String SHORT_DESCRIPTION = " : start tracing program execution";
	public static final String STRING_ID = "tron";
	public static final String HELP_PAGE = "tron.html";
	public static final String USAGE =  "usage: tron tracelevel [logfile]" + eol;

	/**
	 * Constructs a TraceOnCommand (tron) to start tracing program execution.
	 */
	public TraceOnCommand() {
		super();
	}
	
	/**
	 * Constructs a TraceOnCommand (tron) to start tracing program execution.
	 */
	public TraceOnCommand(int tl, String lf) {
		super();
		traceLevel = tl;
		logfile = lf;
	}
	
	/**
	 * This is 0 when the command was built by the no-argument constructor, and no range is
	 * enforced here.
	 */
	public int getTraceLevel() {
	    return traceLevel;
	}
	
	/**
	 * Returns the name of the log file
	 * 
	 * @return String the filename of the trace logfile
	 */
	public String getLogfileName() {
		// This is null when the command was built by the no-argument constructor.
		return logfile;
	}

	/**
	 * @return the 'int' identification code for this command
	 */
	public int getId() {
		return ID;
	}

	/**
	 * @return the command string identification
	 */
	public String getStringId() {
		return STRING_ID;
	}

	/**
	 * @return the short description to list command
	 */
	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}

	/**
	 * Returns the help text for the command
	 *
	 * @return a String describing the command syntax, or null if none
	 * exists.
	 */
	public String getUsage() {
		return USAGE;
	}

	/**
	 * Returns the HTML page containing command documentation to show to user
	 *
	 * @return HTML page associated with command
	 */
	public String getHelpPage() {
		return HELP_PAGE;
	}

	public boolean isWholeWord() {
		return false;
	}

}
