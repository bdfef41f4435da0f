package com.cymevel.vcobol.debug;

/**
 * A statement line of a compiled program: file number, line number, the id of its paragraph (0
 * outside any) and whether it is in the declaratives.
 */
public class DebugLine {

	private final int fileNumber;
	private final int lineNumber;
	private final int paragraphId;
	private final boolean declaratives;

	public DebugLine(int fileNumber, int lineNumber) {
		this(fileNumber, lineNumber, 0, false);
	}

	public DebugLine(int fileNumber, int lineNumber, int paragraphId) {
		this(fileNumber, lineNumber, paragraphId, false);
	}

	public DebugLine(int fileNumber, int lineNumber, int paragraphId, boolean declaratives) {
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
		this.paragraphId = paragraphId;
		this.declaratives = declaratives;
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

	public boolean isDeclaratives() {
		return declaratives;
	}
}
