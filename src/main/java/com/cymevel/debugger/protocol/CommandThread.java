package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parent of the commands aimed at one program thread. The thread name goes first on the wire.
 */
public abstract class CommandThread extends Command {

	private String threadName;

	protected CommandThread(int id) {
		super(id);
	}

	public CommandThread(int id, String threadName) {
		super(id);
		this.threadName = threadName;
	}

	public String getThreadName() {
		return threadName;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		writeUTF(dos, threadName);
	}

	protected void readData(DataInputStream dis) throws IOException {
		threadName = readUTF(dis);
	}
}
