/*
 * Locates one statement line and sends it as three ints: file number, line number and paragraph
 * id. readData reads them back in the same order.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A statement line of a program: file number, line number, the id of its paragraph.
 */
public class LineIdentifier {

	private int fileNumber;
	private int lineNumber;
	private int paragraphId;

	/**
	 * The paragraph id keeps its default of 0 here, and writeData still sends that 0.
	 */
	public LineIdentifier(int fileNumber, int lineNumber) {
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	/**
	 * Delegates to the two-argument constructor so that file and line are set in one place, then
	 * sets the paragraph id.
	 */
	public LineIdentifier(int fileNumber, int lineNumber, int paragraphId) {
		this(fileNumber, lineNumber);
		this.paragraphId = paragraphId;
	}

	protected LineIdentifier() {
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public int getParagraphId() {
		return paragraphId;
	}

	public void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
		dos.writeInt(paragraphId);
	}

	public void readData(DataInputStream dis) throws IOException {
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
		paragraphId = dis.readInt();
	}
}
