/*
 * Describes removing a monitor from a variable (optionally with a class and property name), from
 * an environment variable, or from everything at once. Each constructor fills only the fields for
 * its form and leaves the rest null or false. A consumer therefore tells the forms apart by which
 * getter returns a non-null value, checking isClearAll first because that form leaves every name
 * null.
 */
package com.veltera.debugger.commands;

import com.veltera.debugger.VarName;

/**
 * Clear Monitor(s) at variable 'varname' or
 * at property 'className.propertyName' or
 * at env variable 'envName'
 */

public class ClearMonitorCommand implements DebugCommand {

	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: ClearMonitorCommand.java,v 1.3 2007/03/01 12:54:13 builder Exp $";

	/**
	 * Set only by the three-argument constructor, together with className and propertyName; the
	 * other constructors leave all three null.
	 */
	private VarName varname;
	private String propertyName;
	private String className;
	/**
	 * Set only by the single-String constructor, which leaves varname, className and propertyName
	 * null.
	 */
	private String envName;
	private boolean clearAll;

	public static final int ID = 14;

	public static final String SHORT_DESCRIPTION =
		" : clear the monitor on a specified variable";

	public static final String STRING_ID = "unmonitor";

	public static final String HELP_PAGE = "unmonitor.html";

	public static final String USAGE =
		" usage:" + eol +
		"   unmonitor variable-name" + eol +
		"or unmonitor control-name|control-handle|window-handle " 
        + SHORT_PROP + "|" + PROP + " property-name" + eol +
		"or unmonitor " + ENV + " env-name" + eol +
                "or unmonitor " + ALL + " (to clear all monitors)" + eol;

	/**
	 * Stores the arguments as given with no null check, so a null vn yields a command whose
	 * getters all return null and isClearAll returns false.
	 */
	public ClearMonitorCommand(VarName vn, String cls, String prop) {
		varname = vn;
		className = cls;
		propertyName = prop;
	}

	public ClearMonitorCommand(String envProp) {
		envName = envProp;
	}

	public ClearMonitorCommand() {
		clearAll = true;
	}

	public VarName getVarName() {
		return varname;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getClassName() {
		return className;
	}

	public String getEnvName() {
		return envName;
	}

	public boolean isClearAll() {
		return clearAll;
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
