package com.veltera.debugger.commands;

/**
 * This class represents the "up" debugger command: "up" command is issued when user wants to
 * view the next higher stack frame.
 */
public class UpCommand implements DebugCommand {
    /**
     * This class has no fields, so every instance is equivalent.
     */
    private static final long serialVersionUID = 1L;
	public static final int ID = 44;
	public static final String SHORT_DESCRIPTION = " : View the next higher stack frame";
	public static final String STRING_ID = "up";
	public static final String HELP_PAGE = "up.html";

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
		// up takes no arguments, so this returns an empty string.
		return "";
	}

	/**
	 * Returns the HTML page containing command documentation to show to user
	 *
	 * @return HTML page associated with command
	 */
	public String getHelpPage() {
		// Like the other commands here, up returns its help page.
		return HELP_PAGE;
	}

	public boolean isWholeWord() {
		return false;
	}

}
