package com.veltera.debugger;

import java.io.Serializable;

/**
 * What the program being debugged answers to a command: a return code, a message, the place it
 * stands at, its perform stack, and what a command asked for (break points, monitors, debug info).
 */
public class DebugResponse implements Serializable {

	/** A program's debug information: its files, paragraphs and copy files. */
	public static class DebugInfo implements Serializable {
		private final String className;
		private final DebugParagraph[] paragraphs;
		private final String[] filenames;
		private final DebugCopyFile[] copyfiles;
		private final long timestamp;

		public DebugInfo(String className, DebugParagraph[] paragraphs, String[] filenames,
				DebugCopyFile[] copyfiles, long timestamp) {
			this.className = className;
			this.paragraphs = paragraphs;
			this.filenames = filenames;
			this.copyfiles = copyfiles;
			this.timestamp = timestamp;
		}

		public String getClassName() {
			return className;
		}

		public DebugParagraph[] getParagraphs() {
			return paragraphs;
		}

		public String[] getFilenames() {
			return filenames;
		}

		public DebugCopyFile[] getCopyfiles() {
			return copyfiles;
		}

		public long getTimestamp() {
			return timestamp;
		}
	}

	private final int returnCode;
	private String message;
	private int lastCmd = -1;
	private int line;
	private String lastFile;
	private int lastFileIndex = -1;
	private String lastProgram;
	private int oldLine;
	private String oldFile;
	private ParagraphObject[] parStack;
	private Breakpoint[] breakpoints;
	private Watch[] monitors;
	private DebugInfo info;

	public DebugResponse(int rc, String msg) {
		returnCode = rc;
		message = msg;
	}

	public DebugResponse(int rc, String msg, int lastCmd) {
		this(rc, msg);
		this.lastCmd = lastCmd;
	}

	public int getReturnCode() {
		return returnCode;
	}

	/** Codes 101 and 102 tell where the program stopped; 0 is success. */
	public boolean isErrorCode() {
		return returnCode != 0 && returnCode != 101 && returnCode != 102 && returnCode != 203;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLastCmd(int lastCmd) {
		this.lastCmd = lastCmd;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public String getLastFile() {
		return lastFile;
	}

	public int getLastFileIndex() {
		return lastFileIndex;
	}

	public void setLastFileIndex(int lastFileIndex) {
		this.lastFileIndex = lastFileIndex;
	}

	public String getLastProgram() {
		return lastProgram;
	}

	/** Where the program stands: its program, file (by name and index) and line. */
	public void setPosition(String program, String file, int fileIndex, int line) {
		lastProgram = program;
		lastFile = file;
		lastFileIndex = fileIndex;
		this.line = line;
	}

	public int getOldLine() {
		return oldLine;
	}

	public String getOldFile() {
		return oldFile;
	}

	public ParagraphObject[] getParStack() {
		return parStack;
	}

	public void setParStack(ParagraphObject[] parStack) {
		this.parStack = parStack;
	}

	public Breakpoint[] getBreakpoints() {
		return breakpoints;
	}

	public void setBreakpoints(Breakpoint[] breakpoints) {
		this.breakpoints = breakpoints;
	}

	public Watch[] getMonitors() {
		return monitors;
	}

	public void setMonitors(Watch[] monitors) {
		this.monitors = monitors;
	}

	public DebugInfo getInfo() {
		return info;
	}

	public void setInfo(DebugInfo info) {
		this.info = info;
	}
}
