/*
 * Base checked exception for the wrapper; its type marks a warning or an error and defaults to
 * error.
 */
package com.cymevel.debugger.protocol.wrapper;

class DebuggerWrapperException extends Exception {

	private static final long serialVersionUID = 1L;
	
	static final int TYPE_WARNING = 0;
	static final int TYPE_ERROR = 1;
	
	int type;
	
	public DebuggerWrapperException(String message)
	{
		this(message, TYPE_ERROR);
	}
	
	public DebuggerWrapperException(String message, int type)
	{
		// Any type other than TYPE_WARNING is labelled ERROR, so type 5 with "x" gives "ERROR: x".
		super(""+(type==TYPE_WARNING ? "WARNING" : "ERROR")+": "+message);
		this.type = type;
	}
	
	int getType()
	{
		return type;
	}

}
