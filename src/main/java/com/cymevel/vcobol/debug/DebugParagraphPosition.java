package com.cymevel.vcobol.debug;

/**
 * One frame of a thread's paragraph stack: the paragraph, where the thread is in it, and the mark
 * set by STEP OVER and STEP OUT PARAGRAPH to stop once the thread leaves it.
 */
public class DebugParagraphPosition {

	private final String paragraphName;
	private final boolean declaratives;
	private int fileNumber;
	private int lineNumber;
	private boolean mark;

	public DebugParagraphPosition(String paragraphName) {
		this(paragraphName, false);
	}

	public DebugParagraphPosition(String paragraphName, boolean declaratives) {
		this.paragraphName = paragraphName;
		this.declaratives = declaratives;
	}

	public String getParagraphName() {
		return paragraphName;
	}

	public boolean isDeclaratives() {
		return declaratives;
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(int fileNumber) {
		this.fileNumber = fileNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}
}
