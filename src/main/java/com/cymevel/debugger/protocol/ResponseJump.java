/*
 * Carries the result of a JUMP. The ResponseListMonitors body comes first, then the target: type,
 * program name, paragraph name, file number and line number. Both constructors pass ID 39, and
 * readData reads the fields in the order writeData sends them.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * JUMP: after the ResponseListMonitors fields, the jump target: type (0 line, 1 paragraph),
 * program, paragraph, file, line. Message ID 39.
 */
public class ResponseJump extends ResponseListMonitors {

	private int type;
	private String programName;
	private String paragraphName;
	private int fileNumber;
	private int lineNumber;

	public ResponseJump(int returnCode, ServerStatus serverStatus, int type, String programName, String paragraphName,
			int fileNumber, int lineNumber, String threadName, int threadState, List positionStack, List monitors) {
		super(39, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
		this.type = type;
		this.programName = programName;
		this.paragraphName = paragraphName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	protected ResponseJump() {
		super(39);
	}

	/**
	 * The parent goes first so that the thread, position stack and monitors come before the jump
	 * target.
	 */
	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(type);
		writeUTF(dos, programName);
		// A null paragraph name is sent as "", so a receiver gets "" and never null. A line jump
		// of type 0 with no paragraph, for example, arrives with "".
		writeUTF(dos, paragraphName != null ? paragraphName : "");
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		type = dis.readInt();
		programName = readUTF(dis);
		paragraphName = readUTF(dis);
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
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
}
