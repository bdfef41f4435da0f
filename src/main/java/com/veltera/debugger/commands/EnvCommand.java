/*
 * Carries the name of an environment variable whose value should be printed. The name is the only
 * state, and getEnvName returns it unchanged.
 */
package com.veltera.debugger.commands;

/**
 * Print the value of the environment variable 'envname'
 */

public class EnvCommand implements DebugCommand {

	private static final long serialVersionUID = 1L;

	public static final String rcsid =
		"$Id: EnvCommand.java,v 1.3 2007/03/01 12:54:13 builder Exp $";

	/**
	 * Null when built with the no-argument constructor.
	 */
	private String envname;
	public static final int ID=26;
	
	public static final String SHORT_DESCRIPTION=
		" : print the value of the environment variable";

	public static final String STRING_ID="env";

	public static final String HELP_PAGE="env.html";

	public static final String USAGE=
		"usage:" + eol +
		"   env property-name" + eol;
		
	/**
	 * Leaves envname null even though USAGE expects a name, so for this form getEnvName returns
	 * null.
	 */
	public EnvCommand() {}
	public EnvCommand(String name) {
		envname = name;
	}
	public String getEnvName() {
		return envname;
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
