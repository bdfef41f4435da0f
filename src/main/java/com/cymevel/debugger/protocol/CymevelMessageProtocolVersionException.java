/*
 * Checked I/O exception carrying the protocol version the reader expected and the version it
 * actually found, so a caller can report both numbers; its constructor is package-private.
 */
package com.cymevel.debugger.protocol;

import java.io.IOException;

public class CymevelMessageProtocolVersionException extends IOException
{
	private final int expectedProtocolVersion, actualProtocolVersion;

	CymevelMessageProtocolVersionException(int newExpectedProtocolVersion, int newActualProtocolVersion)
	{
		expectedProtocolVersion = newExpectedProtocolVersion;
		actualProtocolVersion = newActualProtocolVersion;
	}

	public int getActualProtocolVersion()
	{
		return actualProtocolVersion;
	}

	public int getExpectedProtocolVersion()
	{
		return expectedProtocolVersion;
	}

}
