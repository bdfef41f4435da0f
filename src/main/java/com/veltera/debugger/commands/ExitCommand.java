/*
 * Represents a request to leave the debugger. It carries no arguments, so every instance is
 * interchangeable and only its constants (id 27, keyword "exit") identify it.
 */
package com.veltera.debugger.commands;

/**
 * Exit from the debugger
 */

public class ExitCommand 
	implements DebugCommand {
    
	private static final long serialVersionUID = 1L;

	public static final String rcsid =
		"$Id: ExitCommand.java,v 1.3 2007/03/01 12:54:13 builder Exp $";

	public static final int ID = 27;

	public static final String SHORT_DESCRIPTION =
		" : exit debug";

	public static final String STRING_ID = "exit";

	public static final String HELP_PAGE = "exit.html";

	public ExitCommand() {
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
	 * Empty because exit takes no arguments; the class defines no USAGE constant.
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
