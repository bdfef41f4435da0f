/*
 * Groups several debugger commands in one Vector so they can be passed as a single command. Its
 * text accessors return "???", isWholeWord returns false and getId returns the fixed value 1000.
 */
package com.veltera.debugger.commands;

import java.util.Vector;

/**
 * A command made of a list of commands.
 */
public class CompositeCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;
	
	private Vector commandList;

	public CompositeCommand(Vector commandList)
	{
		// The Vector is kept by reference, so later changes by the caller show through
		// getCommandList.
		this.commandList = commandList;
	}

	public Vector getCommandList()
	{
		return commandList;
	}

	public String getStringId()
	{
		return "???"; //NO_I18N
	}

	public String getShortDescription()
	{
		return "???"; //NO_I18N
	}

	public String getUsage()
	{
		return "???"; //NO_I18N
	}

	public String getHelpPage()
	{
		return "???"; //NO_I18N
	}

	public boolean isWholeWord()
	{
		return false;
	}

	public int getId()
	{
		return 1000;
	}
}
