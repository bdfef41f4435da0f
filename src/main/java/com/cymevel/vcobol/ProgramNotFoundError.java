/*
 * Error carrying the program name, which also serves as the message; an optional cause is passed
 * on to Error.
 */
package com.cymevel.vcobol;

public class ProgramNotFoundError extends Error
{
	private final String programName;

	public ProgramNotFoundError(String programName)
	{
		super(programName);
		this.programName = programName;
	}

	public ProgramNotFoundError(String programName, Throwable cause)
	{
		super(programName, cause);
		this.programName = programName;
	}
	
	public String getProgramName()
	{
		return programName;
	}
}
