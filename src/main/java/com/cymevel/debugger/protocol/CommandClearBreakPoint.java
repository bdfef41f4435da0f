/*
 * Sends a request to remove break points. After the type and program name, only the fields that
 * the type needs go on the wire, and readData mirrors writeData branch by branch so that both
 * sides stay aligned.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul CLEAR_BREAK_POINT: type 0 on a line (file, line), 1 on a paragraph, 2 on the
 * program's entry, 3 all breakpoints.
 */
public class CommandClearBreakPoint extends Command {

	private int type;
	private String programName;
	private String paragraphName;
	private int fileNumber;
	private int lineNumber;

	/**
	 * Used before readData; the fields stay at their defaults until the stream fills them.
	 */
	protected CommandClearBreakPoint() {
		super(Message.ID_COMMAND_CLEAR_BREAK_POINT);
	}

	public CommandClearBreakPoint(String programName, int fileNumber, int lineNumber) {
		this(0, programName, null);
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	public CommandClearBreakPoint(String programName, String paragraphName) {
		this(1, programName, paragraphName);
	}

	public CommandClearBreakPoint(String programName) {
		this(2, programName, null);
	}

	/**
	 * This is the only constructor that accepts type 3, since the others fix 0, 1 or 2; for types
	 * 2 and 3 nothing follows the program name on the wire.
	 */
	public CommandClearBreakPoint(int type, String programName, String paragraphName) {
		super(Message.ID_COMMAND_CLEAR_BREAK_POINT);
		this.type = type;
		this.programName = programName;
		this.paragraphName = paragraphName;
	}

	public int getType() {
		return type;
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
		dos.writeInt(type);
		writeUTF(dos, programName);
		if (type == 0) {
			dos.writeInt(fileNumber);
			dos.writeInt(lineNumber);
		} else if (type == 1) {
			writeUTF(dos, paragraphName);
		}
	}

	protected void readData(DataInputStream dis) throws IOException {
		type = dis.readInt();
		programName = readUTF(dis);
		// Any type other than 0 and 1 reads nothing more, which matches what writeData sent.
		if (type == 0) {
			fileNumber = dis.readInt();
			lineNumber = dis.readInt();
		} else if (type == 1) {
			paragraphName = readUTF(dis);
		}
	}
}
