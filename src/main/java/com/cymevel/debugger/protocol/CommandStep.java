/*
 * Asks a thread to run a given number of steps. After the superclass's data, the count is written
 * as one int and read back from the same place. Any int, including zero or a negative value,
 * passes through unchanged.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul STEP: thread name, number of steps.
 */
public class CommandStep extends CommandThread {

	private int numberOfSteps;

	protected CommandStep() {
		super(Message.ID_COMMAND_STEP);
	}

	public CommandStep(String threadName, int numberOfSteps) {
		super(Message.ID_COMMAND_STEP, threadName);
		this.numberOfSteps = numberOfSteps;
	}

	public int getNumberOfSteps() {
		return numberOfSteps;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(numberOfSteps);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		numberOfSteps = dis.readInt();
	}
}
