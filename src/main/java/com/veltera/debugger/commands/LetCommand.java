/*
 * Holds the parsed arguments of the let command, which assigns a new value to a variable, to a
 * named property of a control or window, or to an environment variable. Each argument constructor
 * fills the value plus only the fields of its own form. The remaining fields stay null or false,
 * and that is what lets a consumer tell the three forms apart through the getters.
 */
package com.veltera.debugger.commands;

import com.veltera.debugger.VarName;

public class LetCommand implements DebugCommand {

	private static final long serialVersionUID = 1L;
	public static final String rcsid = "$Id"
		+": LetCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";


	private VarName varname;
	private String propertyName;
	private String envName;
	private boolean hexadecimal;
	private String value;


	/** The command unique ID */
	public static final int ID               = 6;
	public static final String SHORT_DESCRIPTION =
					" : assign new value to variable";

	/** String Command ID */
	public static final String STRING_ID     = "let";

	public static final String USAGE =
			" usage:" + eol +
			"   let [" + "-x" +
					"] variable-name = value" + eol +
			"or let control-name|control-handle|window-handle " +
					"prop" + "|" +
					"property" +
					" property-name = property-value" + eol +
			"or let " + "-env" +
					" env-name = value";

	/** The html page to display as a command help */
	public static final String HELP_PAGE =
					"let.html";


	public LetCommand() {
	}

	/**
	 * Variable form. hex asks for the value to be read as hexadecimal, mirroring the -x option in
	 * USAGE.
	 */
	public LetCommand(VarName vn, boolean hex, String val) {
		this.varname = vn;
		hexadecimal = hex;
		value = val;
	}

	/**
	 * Property form. hexadecimal stays false and envName stays null.
	 */
	public LetCommand(VarName vn, String propName, String val) {
		this.varname = vn;
		propertyName = propName;
		value = val;
	}

	/**
	 * Environment form. varname and propertyName stay null and hexadecimal stays false.
	 */
	public LetCommand(String envName, String val) {
		this.envName = envName;
		value = val;
	}

	public String getEnvName() {
		return envName;
	}

	public VarName getVarName() {
		return varname;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public boolean acceptAsHex() {
		return hexadecimal;
	}

	public String getNewValue() {
		return value;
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
