/*
 * Holds a parsed length request: the VarName of the target variable, plus the command's fixed ID,
 * invocation string, description, help page and usage text. Only the one-argument constructor sets
 * the name, so after the no-argument constructor getVarName returns null.
 */
package com.veltera.debugger.commands;

import com.veltera.debugger.VarName;
import com.veltera.interfaces.debugger.IVariableCommand;

/**
 * The command associated with <code>length</code>.
 *
 */
public class LengthCommand implements DebugCommand, IVariableCommand
{
	private static final long serialVersionUID = 13L;
	private VarName varname;

	public static final int ID = 54;
	public static final String SHORT_DESCRIPTION= " : display length of variable";
	public static final String STRING_ID = "length";
	public static final String HELP_PAGE = "length.html";
	/**
	 * eol is not declared in this class, so it comes from an inherited type, which puts the usage
	 * on its own line under the heading.
	 */
	public static final String USAGE = "usage:" + eol 
	+ "   length variable-name";

	public LengthCommand()
	{
	}

	public LengthCommand(VarName vn)
	{
		varname = vn;
	}

	public VarName getVarName()
	{
		return varname;
	}

	public int getId()
	{
		return ID;
	}

	public String getStringId()
	{
		return STRING_ID;
	}

	public String getShortDescription()
	{
		return SHORT_DESCRIPTION;
	}

	public String getUsage()
	{
		return USAGE;
	}

	public String getHelpPage()
	{
		return HELP_PAGE;
	}

	public boolean isWholeWord()
	{
		return false;
	}
}
