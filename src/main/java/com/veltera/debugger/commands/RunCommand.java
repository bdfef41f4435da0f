/*
 * Holds the optional program arguments of the run command, which starts execution.
 */
package com.veltera.debugger.commands;

public class RunCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: RunCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 2;
	public static final String SHORT_DESCRIPTION =
					" : start execution";
	/** String Command ID */
	public static final String STRING_ID     = "run";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"run.html";
	public static final String USAGE =
					"usage: run [arg1 ... argN]" + eol;

	/**
	 * Null when built by the no-argument constructor. Otherwise it is the array passed in, stored
	 * and returned as the same reference, so a later change to it by either side is visible to the
	 * other.
	 */
	private String[] args;


	public RunCommand() {}

	public RunCommand(String[] args) {
		this.args = args;
	}

	public String[] getArgs() {
		return args;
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
