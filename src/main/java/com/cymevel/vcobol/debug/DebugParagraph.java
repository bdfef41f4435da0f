package com.cymevel.vcobol.debug;

/**
 * A paragraph or section of a compiled program: label, file number, line number, id and whether
 * it is in the declaratives.
 */
public class DebugParagraph {

	private final String labelName;
	private final int fileNumber;
	private final int lineNumber;
	private final int id;
	private final boolean declaratives;

	public DebugParagraph(String labelName, int fileNumber, int lineNumber) {
		this(labelName, fileNumber, lineNumber, 0, false);
	}

	public DebugParagraph(String labelName, int fileNumber, int lineNumber, int id, boolean declaratives) {
		this.labelName = labelName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
		this.id = id;
		this.declaratives = declaratives;
	}

	public String getLabelName() {
		return labelName;
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public int getId() {
		return id;
	}

	public boolean isDeclaratives() {
		return declaratives;
	}
}
