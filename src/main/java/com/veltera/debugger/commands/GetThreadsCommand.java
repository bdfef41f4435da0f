/*
 * Describes the _getthreads debug command, id 42, which lists the program's threads.
 */
package com.veltera.debugger.commands;

/**
 * list the program threads
 */

public class GetThreadsCommand 
	implements DebugCommand {
    
	private static final long serialVersionUID = 1L;

	public static final int ID = 42;

	public static final String SHORT_DESCRIPTION =
		" : list the program threads";

	public static final String STRING_ID = "_getthreads";

	/**
	 * CobolDebugger sends a fresh one every 100 ms while it waits for a started program to be
	 * reported.
	 */
	public GetThreadsCommand() {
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
		return "";
	}
	public String getHelpPage() {
		return null;
	}
	public boolean isWholeWord() {
		return true;
	}
}
