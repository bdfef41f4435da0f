/*
 * Moves a thread's execution point to a line or a paragraph. After the superclass's data come the
 * type and program name, then either the file and line numbers or a paragraph name. readData
 * repeats that choice so that both ends agree.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul JUMP: type 0 jumps to a line (file, line), type 1 to a paragraph.
 */
public class CommandJump extends CommandThread {

	private int type;
	private String programName;
	private String paragraphName;
	private int fileNumber;
	private int lineNumber;

	protected CommandJump() {
		super(Message.ID_COMMAND_JUMP);
	}

	/**
	 * The line form leaves paragraphName null and the paragraph form leaves file and line at 0,
	 * because neither is sent for that type.
	 */
	public CommandJump(String threadName, String programName, int fileNumber, int lineNumber) {
		super(Message.ID_COMMAND_JUMP, threadName);
		this.type = 0;
		this.programName = programName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	public CommandJump(String threadName, String programName, String paragraphName) {
		super(Message.ID_COMMAND_JUMP, threadName);
		this.type = 1;
		this.programName = programName;
		this.paragraphName = paragraphName;
	}

	public String getProgramName() {
		return programName;
	}

	public String getParagraphName() {
		return paragraphName;
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(type);
		writeUTF(dos, programName);
		if (type == 0) {
			dos.writeInt(fileNumber);
			dos.writeInt(lineNumber);
		} else {
			writeUTF(dos, paragraphName);
		}
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		type = dis.readInt();
		programName = readUTF(dis);
		// Every type other than 0 is read as a paragraph jump.
		if (type == 0) {
			fileNumber = dis.readInt();
			lineNumber = dis.readInt();
		} else {
			paragraphName = readUTF(dis);
		}
	}
}
