/*
 * Opens a debugging session with a message that is only its id; both data methods write and read
 * nothing.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul CONNECT. It has no payload.
 */
public class CommandConnect extends Command {

	public CommandConnect() {
		super(Message.ID_COMMAND_CONNECT);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
	}

	protected void readData(DataInputStream dis) throws IOException {
	}
}
