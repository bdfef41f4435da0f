package com.veltera.debugger.commands;

/**
 * This class represents the "troff" trace command: troff command is issued whenever
 * user wants to stop tracing program execution
 */
public class TraceOffCommand implements DebugCommand {
    /**
     * This class has no fields, so every instance returns the same constants and any two instances
     * are interchangeable.
     */
    private static final long serialVersionUID = 1L;
	public static final String rcsid = "$Id: TraceOffCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";
	/**
	 * ID 18 comes right after the 17 used by TraceOnCommand, the matching tron command.
	 */
	public static final int ID = 18;
	public static final String SHORT_DESCRIPTION = " : stop tracing program execution";
	public static final String STRING_ID = "troff";
	public static final String HELP_PAGE = "troff.html";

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
	 * @return a String describing the command syntax, or an empty string
	 * if none exists.
	 */
	public String getUsage() {
		// troff takes no arguments, so this returns an empty string, not null.
		return "";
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
