/*
 * Carries the arguments of the b0 command, which sets a breakpoint at the start of a named
 * program. The name and the enabled flag are stored as given. The no-argument constructor leaves
 * progName null and enabled false.
 */
package com.veltera.debugger.commands;

public class ProgramBreakpointCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id"
		+": ProgramBreakpointCommand.java,v 1.4 2007/03/01 12:54:13 devuser Exp $";

	private String progName;
	private boolean enabled;

	/** The command unique ID */
	public static final int ID               = 19;
	public static final String SHORT_DESCRIPTION =
					" : set a breakpoint at the start of 'classname'";
	/** String Command ID */
	public static final String STRING_ID     = "b0";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"b0.html";
	public static final String USAGE =
					"usage:" + eol +
					"   b0 [" + "-d" +
					"] progname" + eol;

	public ProgramBreakpointCommand() {
	}

	/**
	 * Neither value is checked for null or emptiness, and the getters return both unchanged.
	 */
	public ProgramBreakpointCommand(String name, boolean en) {
		progName = name;
		enabled = en;
	}

	public String getProgName() {
		return progName;
	}

	public boolean isEnabled() {
		return enabled;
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
