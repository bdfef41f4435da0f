/*
 * Carries a STEP_TO request. The CommandThread parent writes the thread name first, and this class
 * then adds the target program name, file number and line number. The protected constructor leaves
 * these fields unset so that readData can fill them from the stream.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul STEP_TO: run the thread up to a line. Success is answered with ResponseContinue.
 */
public class CommandStepTo extends CommandThread {

	private String programName;
	private int fileNumber;
	private int lineNumber;

	protected CommandStepTo() {
		super(Message.ID_COMMAND_STEP_TO);
	}

	public CommandStepTo(String threadName, String programName, int fileNumber, int lineNumber) {
		super(Message.ID_COMMAND_STEP_TO, threadName);
		this.programName = programName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	public String getProgramName() {
		return programName;
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * The order must mirror readData: thread name, program, file, line. Swapping the two ints
	 * would still parse but would send the thread to the wrong place.
	 */
	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		writeUTF(dos, programName);
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
	}

	/**
	 * The parent is read first because the thread name comes first on the wire.
	 */
	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		programName = readUTF(dis);
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
	}
}
