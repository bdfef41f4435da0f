/*
 * Describes the _connect debug command, id 41, which opens a debug session; it takes no arguments
 * and has no usage text.
 */
package com.veltera.debugger.commands;

/**
 * open the debug session
 */

public class ConnectCommand 
	implements DebugCommand {
    
	private static final long serialVersionUID = 1L;

	public static final int ID = 41;

	public static final String SHORT_DESCRIPTION =
		" : open the debug session";

	public static final String STRING_ID = "_connect";

	public ConnectCommand() {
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
		// Null means there is no help page, where DownCommand names an HTML page.
		return null;
	}
	public boolean isWholeWord() {
		return true;
	}
}
