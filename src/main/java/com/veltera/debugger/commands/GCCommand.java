/*
 * Represents a request to force garbage collection. It carries no arguments, so its getters return
 * only fixed constants, and getUsage returns an empty string.
 */
package com.veltera.debugger.commands;

/**
 * Force garbage collector
 */

public class GCCommand 
	implements DebugCommand {
    
	private static final long serialVersionUID = 1L;

	public static final String rcsid =
		"$Id: GCCommand.java,v 1.3 2007/03/01 12:54:13 builder Exp $";

	public static final int ID = 24;

	public static final String SHORT_DESCRIPTION =
		" : force garbage collector";

	public static final String STRING_ID = "gc";

	public static final String HELP_PAGE = "gc.html";

	public GCCommand() {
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
		return "";
	}
	public String getHelpPage() {
		return HELP_PAGE;
	}
	public boolean isWholeWord() {
		return false;
	}
}
