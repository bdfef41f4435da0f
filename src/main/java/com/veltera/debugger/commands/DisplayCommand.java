/*
 * Describes a display request for a variable (optionally in hex or as a tree), a property of a
 * control or window, an environment variable, or the class version. Each constructor sets only its
 * own fields. A consumer therefore works out the form from which getters return non-null or true
 * values. The no-argument constructor is the class-version form and sets nothing else.
 */
package com.veltera.debugger.commands;

import com.veltera.debugger.VarName;

/**
 * Display value of 'varname'
 *
 */

public class DisplayCommand 
	implements DebugCommand {

	private static final long serialVersionUID = 1L;

	public static final String rcsid =
		"$Id: DisplayCommand.java,v 1.4 2007/08/29 14:17:49 builder Exp $";

	private VarName varname;
	private String propertyName;
	/**
	 * Set only through the (VarName, boolean) and (VarName, boolean, boolean) constructors; false
	 * for every other form.
	 */
	private boolean hexadecimal;
	private boolean tree;
    private boolean displayClassVersion;
	private String envName;

	public static final int ID = 5;

	public static final String SHORT_DESCRIPTION =
		" : display value of variable (" +
		HEX +
		" display in base 16)";

	public static final String STRING_ID = "display";

	public static final String HELP_PAGE = "display.html";

	public static final String USAGE =
		"usage:" + eol +
		"   display [" + TREE + "] [" + HEX + "] variable-name" + eol +
		"or display control-name|control-handle|window-handle " 
		+ SHORT_PROP + "|" + PROP + " property-name" + eol +
		"or display " + ENV + " env-name" + eol +
                "or display " + CLASSVERSION;

	/**
	 * Class-version form: every other field stays null or false, so displayClassVersion is the
	 * only true flag.
	 */
	public DisplayCommand() {
		this.displayClassVersion = true;
	}

	/**
	 * Delegates to the two-argument form so varname and hexadecimal are stored first, then adds
	 * the tree flag; e.g. (vn, true, true) requests hex and tree together.
	 */
	public DisplayCommand(VarName vn, boolean hex, boolean tr) {
		this(vn, hex);
		tree = tr;
	}

	/**
	 * Property form: pairs a VarName with a property name, matching the "display control-name ...
	 * prop property-name" usage; hexadecimal and tree stay false.
	 */
	public DisplayCommand(VarName vn, String propName) {
		varname = vn;
		propertyName = propName;
	}

	public DisplayCommand(VarName vn, boolean hex) {
		varname = vn;
		hexadecimal = hex;
	}

	/**
	 * Environment form: only envName is set, so getVarName returns null.
	 */
	public DisplayCommand(String envProp) {
		envName = envProp;
	}

	public VarName getVarName() {
		return varname;
	}

	public String getEnvName() {
		return envName;
	}
	
	public String getPropertyName() {
		return propertyName;
	}

	public boolean displayAsHex() {
		return hexadecimal;
	}

	public boolean displayAsTree(){
		return tree;
	}

	public boolean displayClassVersion() {
            return this.displayClassVersion;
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
