/*
 * Describes the writesession command, which saves the debugger session. Instances carry no state
 * and only expose the command's IDs, texts and help page.
 */
package com.veltera.debugger.commands;

public class SaveCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id"
		+": SaveCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 23;
	public static final String SHORT_DESCRIPTION =
					" : save debugger session";

	/** String Command ID */
	public static final String STRING_ID     = "writesession";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"writesession.html";
	/**
	 * Shown to the user as the command's syntax, with the file name in brackets marking it
	 * optional.
	 */
	public static final String USAGE =
					"usage writesession [filename]" + eol;

	public SaveCommand() {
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

	public String getUsage() {
		return USAGE;
	}

	public String getHelpPage() {
		return HELP_PAGE;
	}

	public boolean isWholeWord() {
		return false;
	}
}
