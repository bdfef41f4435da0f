/*
 * Asks for the list of break points; the message is only its id, so both data methods are empty.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul LIST BREAK POINTS. It has no payload.
 */
public class CommandListBreakPoints extends Command {

	public CommandListBreakPoints() {
		super(Message.ID_COMMAND_LIST_BREAK_POINTS);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
	}

	protected void readData(DataInputStream dis) throws IOException {
	}
}
