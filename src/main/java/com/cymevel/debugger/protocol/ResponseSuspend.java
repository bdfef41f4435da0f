package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Sent for a thread entering the debug suspend mode.
 * <p>
 * Message body:<br/>
 * (super: threadName, threadState, positionStack, monitorList)
 */
public class ResponseSuspend extends ResponseListMonitors
{
	public ResponseSuspend(
		ServerStatus newServerStatus,
		int newReturnCode,
		String newThreadName,
		int newThreadState,
		List newPositionStack,
		List newMonitors)
	{
		// Message ID 35 is shared by both constructors, so a suspend written by one end is read
		// back as this type by the other.
		super(
			35,
			newReturnCode,
			newServerStatus,
			newThreadName,
			newThreadState,
			newPositionStack,
			newMonitors);
	}
	
	protected ResponseSuspend()
	{
		super(35);
	}
	
	public void writeData(DataOutputStream dos)
		throws IOException
	{
		super.writeData(dos);
	}
	
	/**
	 * Adds no fields, so the body is exactly the superclass layout.
	 */
	public void readData(DataInputStream dis)
		throws IOException
	{
		super.readData(dis);
	}
}
