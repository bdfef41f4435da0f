/*
 * Holds a parsed offset request: the VarName of the target variable, plus the command's fixed ID,
 * invocation string, description, help page and usage text. Only the one-argument constructor sets
 * the name, so after the no-argument constructor getVarName returns null.
 */
package com.veltera.debugger.commands;

import com.veltera.debugger.VarName;
import com.veltera.interfaces.debugger.IVariableCommand;

/**
 * The command associated with <code>offset</code>.
 *
 */
public class OffsetCommand implements DebugCommand, IVariableCommand {
	private static final long serialVersionUID = 13L;
	private VarName varname;

	public static final int ID = 55;
	public static final String SHORT_DESCRIPTION= " : display offset of variable";
	public static final String STRING_ID = "offset";
	public static final String HELP_PAGE = "offset.html";
	/**
	 * eol comes from an inherited type, which places the usage line beneath the heading; unlike
	 * the m0 usage, this text has no trailing line break.
	 */
	public static final String USAGE = "usage:" + eol 
				+ "   offset variable-name";

	public OffsetCommand() {
	}

	public OffsetCommand(VarName vn) {
		varname = vn;
	}

	public VarName getVarName() {
		return varname;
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
