/*
 * Ends debugging of a program on a thread. After the superclass's data it carries only the program
 * name, which is written and read in that order. The no-argument constructor leaves the name for
 * readData to fill.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul QUIT: thread name, program name.
 */
public class CommandQuit extends CommandThread {

	private String programName;

	protected CommandQuit() {
		super(Message.ID_COMMAND_QUIT);
	}

	public CommandQuit(String threadName, String programName) {
		super(Message.ID_COMMAND_QUIT, threadName);
		this.programName = programName;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		writeUTF(dos, programName);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		programName = readUTF(dis);
	}
}
