/*
 * Represents a request to resume program execution. It carries no arguments, so every instance is
 * interchangeable and only the constants returned by its getters describe it.
 */
package com.veltera.debugger.commands;

/**
 * Continue program execution
 */

public class ContinueCommand 
	implements DebugCommand {
    
	private static final long serialVersionUID = 1L;

	public static final String rcsid =
		"$Id: ContinueCommand.java,v 1.3 2007/03/01 12:54:13 builder Exp $";

	public static final int ID = 1;

	public static final String SHORT_DESCRIPTION =
		" : continue execution until a breakpoint is hit";

	public static final String STRING_ID = "continue";

	public static final String HELP_PAGE = "continue.html";

	public ContinueCommand() {
	}
	public int getId() {
		return ID;
	}
	public String getStringId() {
		return STRING_ID;
	}
	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}
	/**
	 * Returns an empty string because the command takes no arguments; the class defines no USAGE
	 * constant.
	 */
	public String getUsage() {
		return "";
	}
	public String getHelpPage() {
		return HELP_PAGE;
	}
	 public boolean isWholeWord() {
		return false;
	 }
}
