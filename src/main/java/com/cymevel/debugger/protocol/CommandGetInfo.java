/*
 * Asks for information about a program on a thread. The program name is the only field after the
 * superclass's data, and both data methods handle it in that same order.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul GET INFO: thread name, program name.
 */
public class CommandGetInfo extends CommandThread {

	private String programName;

	protected CommandGetInfo() {
		super(Message.ID_COMMAND_GET_INFO);
	}

	public CommandGetInfo(String threadName, String programName) {
		super(Message.ID_COMMAND_GET_INFO, threadName);
		this.programName = programName;
	}

	public String getProgramName() {
		return programName;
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
