/*
 * Holds the argument of the readsession command, which loads a saved debugger session.
 */
package com.veltera.debugger.commands;

public class LoadCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: LoadCommand.java,v 1.2 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 22;
	public static final String SHORT_DESCRIPTION =
					" : load debugger session";

	/** String Command ID */
	public static final String STRING_ID     = "readsession";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"readsession.html";
	public static final String USAGE =
					"usage: readsession [filename]" + eol;

	/**
	 * Optional session file name, matching the brackets in USAGE. It is null when the command was
	 * built by the no-argument constructor.
	 */
	private String filename;


	public LoadCommand() {}

	/**
	 * Stores the name exactly as given; nothing here checks that it is non-empty or names an
	 * existing file.
	 */
	public LoadCommand(String fn) {
		this.filename = fn;
	}

	public String getFilename() {
		return filename;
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
