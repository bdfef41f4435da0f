/*
 * Carries the text for a search that starts from the top; the text is the only state and getText
 * returns it unchanged. It matches the other find commands apart from id 33 and keyword "ft".
 */
package com.veltera.debugger.commands;

/**
 * Find 'text' searching from the top
 */

public class FindFromTopCommand 
	implements DebugCommand {

	private static final long serialVersionUID = 1L;
    
	public static final String rcsid =
		"$Id: FindFromTopCommand.java,v 1.2 2007/03/01 12:54:13 builder Exp $";

	private String text;
	public static final int ID=33;
	
	public static final String SHORT_DESCRIPTION=
		" : find from top";

	public static final String STRING_ID="ft";

	public static final String HELP_PAGE="ft.html";

	public static final String USAGE=
		"usage: ft text" + eol;
		
	/**
	 * Leaves text null even though USAGE expects a text argument, so for this form getText returns
	 * null.
	 */
	public FindFromTopCommand() {}
	public FindFromTopCommand(String txt) {
		text = txt;
	}
	public String getText() {
		return text;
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
	/**
	 * Returns true, as the other find commands and AutoOnCommand do; the remaining commands shown
	 * return false.
	 */
	public boolean isWholeWord() {
		return true;
	}
}
