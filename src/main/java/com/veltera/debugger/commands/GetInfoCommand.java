package com.veltera.debugger.commands;

/**
 * Requests information identified by a code, optionally for a class.
 */
public class GetInfoCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;

	public static final int ID = 30;

	public static final String STRING_ID = "_getinfo";

	/**
	 * code is 0 and className null when built with no arguments.
	 */
	private int code;
	private String className;

    public GetInfoCommand()
    {
    }

	public GetInfoCommand(int c)
	{
		// Form without a class: className is null.
		this(c, null);
	}

	public GetInfoCommand(int c,String cls)
	{
		code = c;
		className = cls;
	}

	public int getCode()
	{
		return code;
	}

	public String getClassName()
	{
		return className;
	}

	/**
	 * @return the ID of this command.
	 */
	public int getId()
	{
		return ID;
	}

	/**
	 * @return the string ID of the command.
	 */
	public String getStringId()
	{
		return STRING_ID;
	}

	/**
	 * @return the short description of this command.
	 */
	public String getShortDescription()
	{
		return ""; //NO_I18N
	}

	public String getUsage()
	{
		return ""; //NO_I18N
	}

	public String getHelpPage()
	{
		return ""; //NO_I18N
	}

	/**
	 * @return true if this command needs to be a whole word.
	 */
	public boolean isWholeWord()
	{
		return false;
	}
}
