/*
 * Defines the MEMORY command, a message made only of its id: writeData and readData send and read
 * no payload bytes.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul MEMORY.
 * 
 */
public class CommandMemory extends Command {

	public CommandMemory() {
		super(Message.ID_COMMAND_MEMORY);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
	}

	protected void readData(DataInputStream dis) throws IOException {
	}

}
