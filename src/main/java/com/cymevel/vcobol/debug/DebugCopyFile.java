package com.cymevel.vcobol.debug;

/**
 * A copy file of a compiled program: the file holding the COPY statement, its line, the copied
 * file.
 */
public class DebugCopyFile {

	private final String fileName;
	private final int lineNumber;
	private final String copyFileName;

	public DebugCopyFile(String fileName, int lineNumber, String copyFileName) {
		this.fileName = fileName;
		this.lineNumber = lineNumber;
		this.copyFileName = copyFileName;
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
}
