/*
 * Trace-off response with message ID 49 and no body beyond the common Response fields.
 */
package com.cymevel.debugger.protocol;

/**
 * Message body:<br/>
 * (super)
 */
public class ResponseTraceOff extends Response
{
	public ResponseTraceOff(int newReturnCode, ServerStatus serverStatus)
	{
		super(49, newReturnCode, serverStatus);
	}
	
	protected ResponseTraceOff()
	{
		super(49);
	}
}
