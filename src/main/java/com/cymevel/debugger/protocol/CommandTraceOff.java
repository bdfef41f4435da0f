/*
 * Defines the TRACEOFF command, a message made only of its id, so writeData and readData send and
 * read no payload bytes.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul TRACEOFF.
 * 
 */
public class CommandTraceOff extends Command {

	public CommandTraceOff() {
		super(Message.ID_COMMAND_TRACE_OFF);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
	}

	protected void readData(DataInputStream dis) throws IOException {
	}

}
