/*
 * Carries the text for a forward search; the text is the only state and getText returns it
 * unchanged. It matches FindBackwardsCommand apart from id 31 and keyword "ff".
 */
package com.veltera.debugger.commands;

/**
 * Find 'text' searching forwards
 */

public class FindForwardsCommand 
	implements DebugCommand {

	private static final long serialVersionUID = 1L;
    
	public static final String rcsid =
		"$Id: FindForwardsCommand.java,v 1.2 2007/03/01 12:54:13 builder Exp $";

	private String text;
	public static final int ID=31;
	
	public static final String SHORT_DESCRIPTION=
		" : find forwards";

	public static final String STRING_ID="ff";

	public static final String HELP_PAGE="ff.html";

	public static final String USAGE=
		"usage: ff text" + eol;
		
	/**
	 * Leaves text null even though USAGE expects a text argument, so for this form getText returns
	 * null.
	 */
	public FindForwardsCommand() {}
	public FindForwardsCommand(String txt) {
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
