package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * COBOL position
 */
public class Position {
	/**
	 * PROGRAM_NAME
	 */
	private String programName;
	
	/**
	 * PARAGRAPH_NAME
	 */
	private String paragraphName;
	
	/**
	 * FILE_NUMBER
	 */
	private int fileNumber;
	
	/**
	 * LINE_NUMBER
	 */
	private int lineNumber;

	/**
	 * All four values are written as given. The names go through Message.writeUTF, the numbers as
	 * plain ints.
	 */
	public Position(String programName, String paragraphName, int fileNumber, int lineNumber) {
		this.programName = programName;
		this.paragraphName = paragraphName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}


	/**
	 * For deserialization. Strings stay null and numbers stay 0 until readData runs.
	 */
	protected Position() {
	}
	
	/**
	 * Wire order is program name, paragraph name, file number, line number. readData mirrors this
	 * order exactly.
	 */
	public void writeData(DataOutputStream dos) throws IOException {
		Message.writeUTF(dos, programName);
		Message.writeUTF(dos, paragraphName);
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
	}

	public void readData(DataInputStream dis) throws IOException {
		programName = Message.readUTF(dis);
		paragraphName = Message.readUTF(dis);
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
	}
	
	/**
	 * Get the file number
	 * @return File number
	 */
	public int getFileNumber() {
		return fileNumber;
	}

	/**
	 * Get the line number in file
	 * @return Line number in file
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Get PARAGRAPH_NAME from Position
	 * @return PARAGRAPH_NAME
	 */
	public String getParagraphName() {
		return paragraphName;
	}

	/**
	 * Get PROGRAM_NAME from Position
	 * @return PROGRAM_NAME
	 */
	public String getProgramName() {
		return programName;
	}
}
