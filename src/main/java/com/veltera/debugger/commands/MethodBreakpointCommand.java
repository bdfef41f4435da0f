/*
 * Carries a request to set a breakpoint at the start of a method: the method text and an enabled
 * flag, plus the fixed ID, invocation string, description, help page and usage text exposed by the
 * accessors. Both fields are set only by the two-argument constructor; the no-argument form leaves
 * methodName null and enabled false.
 */
package com.veltera.debugger.commands;

/**
 * The command associated with <code>m0</code>.
 *
 */
public class MethodBreakpointCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;
	public static final int ID = 52;
	public static final String SHORT_DESCRIPTION= " : set a breakpoint at the start " +
                                                  "of 'classname.methodname'";
	public static final String STRING_ID = "m0";
	public static final String HELP_PAGE = "m0.html";
	/**
	 * Builds the usage as m0 [-d] [classname.]methodname[(signature)] followed by eol, so the
	 * bracketed parts read as optional and the text ends with a line break.
	 */
	public static final String USAGE = "usage:" + eol + "   m0 "
				+ '[' + "-d" + "] [classname.]methodname[(signature)]" + eol;
    private String methodName;
    private boolean enabled;

	public MethodBreakpointCommand()
	{
	}
  
	public MethodBreakpointCommand(String methodName,
                                   boolean en)
	{
		this.methodName = methodName;
        enabled = en;
    }

	public String getMethodName()
	{
		return methodName;
	}
    
	public boolean isEnabled()
	{
		return enabled;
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
		return SHORT_DESCRIPTION;
	}

	public String getUsage() {
		return USAGE;
	}
	
	public String getHelpPage()
	{
		return HELP_PAGE;
	}

  public boolean isWholeWord()
  {
    return false;
  }
 
}
