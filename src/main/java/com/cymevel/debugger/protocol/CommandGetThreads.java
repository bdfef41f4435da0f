/*
 * Asks for the list of runtime threads; the whole payload is one boolean that writeData writes and
 * readData reads back into the wait field.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul GET_THREADS. With wait set, the answer waits until a thread is registered.
 */
public class CommandGetThreads extends Command {

	/**
	 * This stays false when the object is built for readData, until the stream sets it.
	 */
	private boolean wait;

	protected CommandGetThreads() {
		super(Message.ID_COMMAND_GET_THREADS);
	}

	public CommandGetThreads(boolean wait) {
		super(Message.ID_COMMAND_GET_THREADS);
		this.wait = wait;
	}

	public boolean isWait() {
		return wait;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		dos.writeBoolean(wait);
	}

	protected void readData(DataInputStream dis) throws IOException {
		wait = dis.readBoolean();
	}
}
