package com.veltera.debugger.commands;

/**
 * This class represents the "pause" debugger command: "pause" command is issued when user wants to
 * pause the execution of a running program.
 */
public class SuspendCommand implements DebugCommand {
    /**
     * This class has no fields, so every instance returns the same constants and any two instances
     * are interchangeable.
     */
    private static final long serialVersionUID = 1L;
	public static final int ID = 28;
	public static final String SHORT_DESCRIPTION = " : pause execution";
	public static final String STRING_ID = "pause";
	public static final String HELP_PAGE = "suspend.html";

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
		// pause takes no arguments, so this returns an empty string, not null.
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
