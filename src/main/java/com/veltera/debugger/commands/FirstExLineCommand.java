/*
 * Describes the debugger command with string id "w0", numeric id 38 and description " : first
 * executable line". It takes no arguments, so getUsage is empty, and each accessor returns a fixed
 * constant.
 */
package com.veltera.debugger.commands;

public class FirstExLineCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;
	
	public static final int ID = 38;

	public static final String SHORT_DESCRIPTION = " : first executable line";
	public static final String STRING_ID = "w0";
	public static final String HELP_PAGE = "w0.html";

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
