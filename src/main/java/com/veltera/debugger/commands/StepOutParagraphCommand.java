/*
 * Describes the outpar command, which steps out of the current paragraph. It has no fields, so the
 * constants returned by its getters are all it carries.
 */
package com.veltera.debugger.commands;

public class StepOutParagraphCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;


	public static final String rcsid = "$Id"
		+": StepOutParagraphCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 10;
	public static final String SHORT_DESCRIPTION =
					" : step out of the current paragraph";
	/** String Command ID */
	public static final String STRING_ID     = "outpar";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"outpar.html";

	public StepOutParagraphCommand() {}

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
	 * Returns an empty usage text because the command accepts no arguments and has no USAGE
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
