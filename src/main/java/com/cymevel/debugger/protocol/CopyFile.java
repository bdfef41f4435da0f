/*
 * Describes one COPY statement and sends it as the including file name, the line number and the
 * copied file name. writeData and readData use the same order.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A copy file of a program: the file holding the COPY statement, its line, the copied file.
 */
public class CopyFile {

	private String fileName;
	private int lineNumber;
	private String copyFileName;

	public CopyFile(String fileName, int lineNumber, String copyFileName) {
		this.fileName = fileName;
		this.lineNumber = lineNumber;
		this.copyFileName = copyFileName;
	}

	/**
	 * Builds an empty instance for a reader such as ResponseGetInfo, which calls readData on it
	 * right away.
	 */
	protected CopyFile() {
	}

	public String getFileName() {
		return fileName;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getCopyFileName() {
		return copyFileName;
	}

	public void writeData(DataOutputStream dos) throws IOException {
		Message.writeUTF(dos, fileName);
		dos.writeInt(lineNumber);
		Message.writeUTF(dos, copyFileName);
	}

	public void readData(DataInputStream dis) throws IOException {
		fileName = Message.readUTF(dis);
		lineNumber = dis.readInt();
		copyFileName = Message.readUTF(dis);
	}
}
