package com.cymevel.vcobol.debug;

/**
 * Where a JUMP command sends a thread: type 0 a line, 1 a paragraph, with the id of the paragraph
 * the program resumes at. origLine is the line asked for; a line jump may land on an earlier
 * line, which the answer reports (-10). In the paragraph form it follows setLineNumber.
 */
public class DebugJumpPoint {

	private final int type;
	private final String programName;
	private final String paragraphName;
	private final int paragraphId;
	private int fileNumber;
	private int lineNumber;
	private int origLine;

	public DebugJumpPoint(String threadName, String programName, int fileNumber, int lineNumber, int paragraphId, int origLine) {
		this(0, programName, null, paragraphId);
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
		this.origLine = origLine;
	}

	public DebugJumpPoint(String threadName, String programName, String paragraphName, int paragraphId) {
		this(1, programName, paragraphName, paragraphId);
	}

	private DebugJumpPoint(int type, String programName, String paragraphName, int paragraphId) {
		this.type = type;
		this.programName = programName;
		this.paragraphName = paragraphName;
		this.paragraphId = paragraphId;
	}

	public static String getKey(String programName, int fileNumber, int lineNumber) {
		return programName + ":" + fileNumber + ":" + lineNumber;
	}

	public static String getKey(String programName, String paragraphName) {
		return programName + "/" + paragraphName;
	}

	public String getKey() {
		return type == 0 ? getKey(programName, fileNumber, lineNumber) : getKey(programName, paragraphName);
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

	public int getParagraphId() {
		return paragraphId;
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
		if (type == 1)
			origLine = lineNumber;
	}

	public int getOrigLine() {
		return origLine;
	}
}
