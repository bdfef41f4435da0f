/*
 * Carries a request to add a directory to the front of 'debug.code_prefix', or, when built without
 * a name, to show the path. The directory name is the only state and stays null for the show form.
 */
package com.veltera.debugger.commands;

/**
 * Adds 'directory' to the front of the debug.code_prefix
 */

public class DirectoryCommand implements DebugCommand {

	private static final long serialVersionUID = 1L;

	private String dirname;
	public static final int ID=46;
	
	public static final String SHORT_DESCRIPTION=
		" : Add specified directory to front of " +
		"'debug.code_prefix'";

	public static final String STRING_ID="directory";

	public static final String HELP_PAGE="directory.html";

	public static final String USAGE=
		"usage:" + eol +
		"   directory dirname" + eol +
		"or directory (show path)";
		
	/**
	 * Leaves dirname null, which is the argument-less "directory" form that USAGE describes as
	 * showing the path.
	 */
	public DirectoryCommand() {}
	public DirectoryCommand(String dirname) {
		this.dirname = dirname;
	}
	public String getDirectory() {
		return dirname;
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
