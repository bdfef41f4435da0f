package com.veltera.debugger;

import com.veltera.debugger.commands.DebugCommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Speaks the WP run-time's binary debug protocol for the client: each typed command goes out as
 * its message, each message that comes back is read as a DebugResponse.
 */
public interface WPmanager {
	void writeMessage(DebugCommand cmd, DataOutputStream out);

	/** The next response; null at the end of the stream. */
	DebugResponse readMessage(DataInputStream in) throws IOException;
}
