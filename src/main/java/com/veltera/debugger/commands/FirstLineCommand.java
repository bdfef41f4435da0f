/*
 * Describes the debugger command with string id "wt", numeric id 35 and description " : first
 * line". It takes no arguments, so getUsage returns an empty string, and each accessor returns a
 * fixed constant.
 */
package com.veltera.debugger.commands;

public class FirstLineCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;
	
	public static final int ID = 35;

	public static final String SHORT_DESCRIPTION = " : first line";
	public static final String STRING_ID = "wt";
	public static final String HELP_PAGE = "wt.html";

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
