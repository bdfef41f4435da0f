/*
 * Carries a file path in a command with string id "_getfile" and numeric id 53. Its description,
 * usage and help page are all empty strings, and isWholeWord returns false.
 */
package com.veltera.debugger.commands;

/**
 * Requests the file at the given path.
 */
public class GetFileCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;

	public static final int ID = 53;

	public static final String STRING_ID = "_getfile";

	private String path;

    /**
     * Leaves path null, so getPath returns null until a path is supplied through the other
     * constructor.
     */
    public GetFileCommand()
    {
    }

	public GetFileCommand(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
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

	public boolean isWholeWord()
	{
		return false;
	}
}
