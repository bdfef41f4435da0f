/*
 * Defines the GC command, a message made only of its id: writeData and readData send and read no
 * payload bytes.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul GC.
 * 
 */
public class CommandGC extends Command {

	public CommandGC() {
		super(Message.ID_COMMAND_GC);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
	}

	protected void readData(DataInputStream dis) throws IOException {
	}

}
