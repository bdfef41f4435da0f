/*
 * Describes the f debugger command as constant data: an ID, an invocation string, a short
 * description and a help page, each returned unchanged by the DebugCommand accessors. It holds no
 * argument fields, and its usage text is empty.
 */
package com.veltera.debugger.commands;

/**
 * The command associated with <code>f</code>.
 * 
 * 
 */
public class RepeatFindCommand implements DebugCommand {
    private static final long serialVersionUID = 13L;
    public static final int ID = 34;
	public static final String SHORT_DESCRIPTION = " : repeat find";
	public static final String STRING_ID = "f";
	public static final String HELP_PAGE = "f.html";

	@Override
	public int getId() {
		return ID;
	}

	@Override
	public String getStringId() {
		return STRING_ID;
	}

	@Override
	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}

	@Override
	public String getUsage() {
		return "";
	}

	@Override
	public String getHelpPage() {
		return HELP_PAGE;
	}

    @Override
    public boolean isWholeWord() {
        return true;
    }
 
}
