package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Describes a paragraph label
 */
public class ParagraphIdentifier {
	/**
	 * Label name
	 */
	private String labelName;
	
	/**
	 * Unique file number
	 */
	private int fileNumber;
	
	/**
	 * Line number in file
	 */
	private int lineNumber;
	
	/**
	 * Unique id
	 */
	private int id;
	
	/**
	 * Determines if the paragraph label is situated inside DECLARATIVES
	 */
	private boolean declaratives;
	
	/**
	 * Creates a ParagraphIdentifier
	 * @param labelName Name of the COBOL paragraph label
	 * @param fileNumber Unique file number
	 * @param lineNumber Line number in file
	 */
	public ParagraphIdentifier(String labelName, int fileNumber, int lineNumber) {
		// With this constructor, id stays 0 and declaratives stays false.
		this.labelName = labelName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}


	/**
	 * For deserialization. Fields keep their defaults until readData runs.
	 */
	protected ParagraphIdentifier() {
	}
	
	/**
	 * Creates a ParagraphIdentifier
	 * @param labelName Name of the COBOL paragraph label
	 * @param fileNumber Unique file number
	 * @param lineNumber Line number in file
	 */
	public ParagraphIdentifier(String labelName, int fileNumber, int lineNumber, int id, boolean declaratives) {
		// Unlike the three-argument constructor, this one also sets id and declaratives, which are
		// written to the wire.
		this.labelName = labelName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
		this.id = id;
		this.declaratives = declaratives;
	}
	
	/**
	 * Get unique id
	 * @return Unique id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Determines if the paragraph label is situated inside DECLARATIVES
	 * @return True if the paragraph label is situated inside DECLARATIVES
	 */
	public boolean isDeclaratives() {
		return declaratives;
	}

	/**
	 * Wire order is label name, file number, line number, id, declaratives. readData must read the
	 * fields in the same order.
	 */
	public void writeData(DataOutputStream dos) throws IOException {
		Message.writeUTF(dos, labelName);
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
		dos.writeInt(id);
		dos.writeBoolean(declaratives);
	}

	public void readData(DataInputStream dis) throws IOException {
		labelName = Message.readUTF(dis);
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
		id = dis.readInt();
		declaratives = dis.readBoolean();
	}
	
	/**
	 * Get the file number
	 * @return File number
	 */
	public int getFileNumber() {
		return fileNumber;
	}

	/**
	 * Get the name of the paragraph label
	 * @return Name of the paragraph label
	 */
	public String getLabelName() {
		return labelName;
	}

	/**
	 * Get the line number in file
	 * @return Line number in file
	 */
	public int getLineNumber() {
		return lineNumber;
	}
}
