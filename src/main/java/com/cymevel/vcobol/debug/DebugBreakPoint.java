/*
 * Holds one debugger break point and builds the string key it is kept under. Every public
 * constructor hands on to the private one, which fixes the type, names, path and the enabled and
 * temporary flags. File and line are set afterwards, and only by the line constructors; they stay
 * mutable through their setters.
 */
package com.cymevel.vcobol.debug;

/**
 * A break point: type 0 on a line, 1 on a paragraph, 2 on the program's entry, kept under
 * getKey(). The constructors without fullPath and enabled make the temporary break point of
 * STEP TO, removed once hit. A monitor makes it conditional.
 */
public class DebugBreakPoint {

	private final int type;
	private final String programName;
	private final String paragraphName;
	private final String fullPath;
	private final boolean enabled;
	private final boolean temporary;
	/**
	 * Stays 0 for paragraph and program break points. Changing it or lineNumber on a line break
	 * point changes what getKey() returns.
	 */
	private int fileNumber;
	private int lineNumber;
	private DebugMonitor debugMonitor;

	public DebugBreakPoint(String programName, int fileNumber, int lineNumber) {
		// A temporary break point is always enabled and has no fullPath.
		this(0, programName, null, null, true, true);
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	public DebugBreakPoint(String programName, String paragraphName) {
		this(1, programName, paragraphName, null, true, true);
	}

	public DebugBreakPoint(String programName) {
		this(2, programName, null, null, true, true);
	}

	public DebugBreakPoint(String programName, int fileNumber, int lineNumber, String fullPath, boolean enabled) {
		this(0, programName, null, fullPath, enabled, false);
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	public DebugBreakPoint(String programName, String paragraphName, String fullPath, boolean enabled) {
		this(1, programName, paragraphName, fullPath, enabled, false);
	}

	public DebugBreakPoint(String programName, String fullPath, boolean enabled) {
		this(2, programName, null, fullPath, enabled, false);
	}

	private DebugBreakPoint(int type, String programName, String paragraphName, String fullPath, boolean enabled, boolean temporary) {
		this.type = type;
		this.programName = programName;
		this.paragraphName = paragraphName;
		this.fullPath = fullPath;
		this.enabled = enabled;
		this.temporary = temporary;
	}

	public static String getKey(String programName, int fileNumber, int lineNumber) {
		return programName + ":" + fileNumber + ":" + lineNumber;
	}

	public static String getKey(String programName, String paragraphName) {
		// For example, PAYROLL and paragraph MAIN-PARA give "PAYROLL/MAIN-PARA".
		return programName + "/" + paragraphName;
	}

	public static String getKey(String programName) {
		return programName;
	}

	public String getKey() {
		// Any type other than 0 or 1 falls to the default branch, so type 2 gets the bare program
		// name as its key.
		switch (type) {
			case 0:
				return getKey(programName, fileNumber, lineNumber);
			case 1:
				return getKey(programName, paragraphName);
			default:
				return getKey(programName);
		}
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

	public String getFullPath() {
		return fullPath;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isTemporary() {
		return temporary;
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

	public DebugMonitor getDebugMonitor() {
		return debugMonitor;
	}

	public void setDebugMonitor(DebugMonitor debugMonitor) {
		this.debugMonitor = debugMonitor;
	}
}
