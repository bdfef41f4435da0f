/*
 * Describes the line command, which displays the current line. It carries no arguments or state,
 * and getUsage returns an empty string.
 */
package com.veltera.debugger.commands;

public class ShowLineCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: ShowLineCommand.java,v 1.2 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 7;
	public static final String SHORT_DESCRIPTION =
					" : display current line";

	/** String Command ID */
	public static final String STRING_ID     = "line";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"line.html";

	/**
	 * Takes no arguments and stores nothing; every getter returns a static constant.
	 */
	public ShowLineCommand() {}

	public int getId() {
		return ID;
	}

	public String getStringId() {
		return STRING_ID;
	}

	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}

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
