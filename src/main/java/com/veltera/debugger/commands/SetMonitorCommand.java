/*
 * Holds a request to monitor a program variable, a control or window property, or an environment
 * variable, or a request to list the existing monitors. Each constructor fills the shared
 * condition and enabled flag plus the fields of one form, leaving the other fields null or false.
 * The no-argument constructor sets only listing. Consumers read the form back through the getters;
 * for example, the environment form is the only one that sets envName.
 */
package com.veltera.debugger.commands;

import com.veltera.debugger.Condition;
import com.veltera.debugger.VarName;

public class SetMonitorCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: SetMonitorCommand.java,v 1.5 2008/04/14 14:11:42 devuser Exp $";

	private VarName varname;
	private String propertyName;
	private String className;
	private boolean hexadecimal;
	private String envName;
	/**
	 * Optional trigger condition, matching the when-comparison, always or never choices in USAGE.
	 * It stays null for the listing form.
	 */
	private Condition condition;
	private boolean listing;
	private boolean enabled;

	/** The command unique ID */
	public static final int ID               = 13;
	public static final String SHORT_DESCRIPTION =
		" : set a monitor on a specified variable (-l print list of monitors)";
	/** String Command ID */
	public static final String STRING_ID     = "monitor";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"monitor.html";
	public static final String USAGE =
			" usage:" + eol +
			"   monitor [" + "-d" + "] [" +
					"-x" + "] variable-name [when [=|!=|<|>|<=|>= const]|always|never]" + eol +
			"or monitor [" + "-d" + "] control-name|control-handle|window-handle " +
					"prop" + "|" +
					"property" +
					" property-name [when [=|!=|<|>|<=|>= const]|always|never]" + eol +
			"or monitor [" + "-d" + "] " +
					"-env" + " env-name" + eol +
			"or monitor " + "-l" + " (to list monitors)" + eol;

	/**
	 * Variable form. cls is stored as the class name, and hex mirrors the -x option in USAGE.
	 */
	public SetMonitorCommand(VarName vn, String cls, boolean hex, Condition cond, boolean enabled) {
		this.varname = vn;
		this.className = cls;
		hexadecimal = hex;
		condition = cond;
		this.enabled = enabled;
	}

	/**
	 * Property form. hexadecimal stays false and envName stays null.
	 */
	public SetMonitorCommand(VarName vn, String cls, String propName, Condition cond, boolean enabled) {
		this.varname = vn;
		this.className = cls;
		propertyName = propName;
		condition = cond;
		this.enabled = enabled;
	}

	public SetMonitorCommand(String envProp, Condition cond, boolean enabled) {
		this.condition = cond;
		this.envName = envProp;
		this.enabled = enabled;
	}

	/**
	 * Listing form for monitor -l. enabled stays false here, so isEnabled carries no meaning for
	 * this form.
	 */
	public SetMonitorCommand() {
		listing = true;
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

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isHexadecimal() {
		return hexadecimal;
	}

	public String getEnvName() {
		return envName;
	}

	public Condition getCondition() {
		return condition;
	}

	public boolean isListing() {
		return listing;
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
