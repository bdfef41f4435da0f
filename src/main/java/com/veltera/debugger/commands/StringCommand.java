/*
 * Wraps a whole command line as text under _string, id 1001, so that it can be parsed again as a
 * command.
 */
package com.veltera.debugger.commands;

/**
 * a command line parsed again as text
 */

public class StringCommand 
	implements DebugCommand {
    
	private static final long serialVersionUID = 1L;

	public static final int ID = 1001;

	public static final String SHORT_DESCRIPTION =
		" : a command line parsed again as text";

	public static final String STRING_ID = "_string";

	/**
	 * Set once in the constructor and returned by getString exactly as given, null included.
	 */
	private final String string;

	public StringCommand(String string) {
		this.string = string;
	}
	public String getString() {
		return string;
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
		return null;
	}
	public boolean isWholeWord() {
		return true;
	}
}
