/*
 * Describes the debugger command with string id "w@", numeric id 37 and description " : current
 * line". It takes no arguments, so getUsage returns an empty string, and each accessor returns a
 * fixed constant.
 */
package com.veltera.debugger.commands;

public class CurrentLineCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;
	
	public static final int ID = 37;

	public static final String SHORT_DESCRIPTION = " : current line";
	public static final String STRING_ID = "w@";
	public static final String HELP_PAGE = "w@.html";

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
		return ""; //NO_I18N
	}

	public String getHelpPage()
	{
		return HELP_PAGE;
	}

	public boolean isWholeWord()
	{
		return true;
	}
}
