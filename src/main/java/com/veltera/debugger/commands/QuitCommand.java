/*
 * Describes the quit command, which stops execution. It holds no state and takes no arguments, so
 * getUsage returns an empty string rather than a usage text.
 */
package com.veltera.debugger.commands;

public class QuitCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: QuitCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 21;
	public static final String SHORT_DESCRIPTION =
					" : stop execution";

	/** String Command ID */
	public static final String STRING_ID     = "quit";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"quit.html";

	/**
	 * Stateless, so any two instances behave identically; only the constants below distinguish
	 * this command from the others.
	 */
	public QuitCommand() {}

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
