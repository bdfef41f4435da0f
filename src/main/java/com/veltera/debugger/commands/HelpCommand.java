/*
 * Carries an optional command name to show help for; a null name is the plain "help" form. Unlike
 * the other commands here, the name can be replaced after construction through setCommand.
 */
package com.veltera.debugger.commands;

/**
 * Show help
 */

public class HelpCommand 
	implements DebugCommand {

	private static final long serialVersionUID = 1L;
    
	public static final String rcsid =
		"$Id: HelpCommand.java,v 1.2 2007/03/01 12:54:13 builder Exp $";

	public static final int ID=20;

	public static final String SHORT_DESCRIPTION=
		" : show help";

	public static final String STRING_ID="help";

	public static final String HELP_PAGE="help.html";

	public static final String USAGE=
		"usage:" + eol +
		"   help|? [command]";
		
	/**
	 * Null when built with the no-argument constructor.
	 */
	private String command;
	
	public HelpCommand() {}
	public HelpCommand(String command) {
		this.command = command;
	}
    
	public String getCommand() {
		return command;
	}
	/**
	 * Overwrites the name with no check, so passing null turns the instance back into the
	 * no-argument form.
	 */
	public void setCommand(String string) {
		command = string;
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
