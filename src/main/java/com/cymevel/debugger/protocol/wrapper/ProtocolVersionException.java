/*
 * Warning-typed exception recording a protocol version mismatch: the version used, the version
 * expected and the Message involved, exposed through package-private getters.
 */
package com.cymevel.debugger.protocol.wrapper;

import com.cymevel.debugger.protocol.Message;

class ProtocolVersionException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;
	int usedProtocolVersion;
	int expectedProtocolVersion;
	Message message;
	
	ProtocolVersionException(int usedProtocolVersion, int expectedProtocolVersion, Message message)
	{
		// Typed as a warning, so getType returns TYPE_WARNING; with used version 2 and expected
		// version 3 the message reads "WARNING: Used protocol version is 2, expected 3".
		super("Used protocol version is " + usedProtocolVersion + ", expected "+expectedProtocolVersion, DebuggerWrapperException.TYPE_WARNING);
		this.usedProtocolVersion = usedProtocolVersion;
		this.expectedProtocolVersion = expectedProtocolVersion;
		this.message = message;
	}
	
	int getUsedProtocolVersion()
	{
		return usedProtocolVersion;
	}
	
	int getExpectedProtocolVersion()
	{
		return expectedProtocolVersion;
	}
	
	Message getProtocolMessage()
	{
		return message;
	}

}
