/*
 * Describes the debugger command with string id "stoff", numeric id 40 and description " : stop
 * autostep". It takes no arguments, so getUsage returns an empty string, and each accessor returns
 * a fixed constant.
 */
package com.veltera.debugger.commands;

public class AutoOffCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;
	/**
	 * The value returned by getId.
	 */
	public static final int ID = 40;

	public static final String SHORT_DESCRIPTION = " : stop autostep";
	public static final String STRING_ID = "stoff";
	public static final String HELP_PAGE = "stoff.html";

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
