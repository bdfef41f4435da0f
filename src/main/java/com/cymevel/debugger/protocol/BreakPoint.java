/*
 * Carries one break point between client and runtime as a plain value. One of three public
 * constructors fixes its type, or the empty constructor leaves it for readData to fill. writeData
 * and readData walk the same field order, so a value written by one is rebuilt by the other. A
 * null paragraph name or path is sent as an empty string and comes back empty, not null. The
 * optional Monitor travels at the end behind a presence flag.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire form of a break point: type 0 on a line, 1 on a paragraph, 2 on the program's entry, with
 * an optional monitor that makes it conditional. Wire order: type, program name, paragraph name,
 * file number, line number, full path, enabled, whether a monitor follows, the monitor.
 */
public class BreakPoint {

	private int type;
	private String programName;
	private String paragraphName;
	private int fileNumber;
	private int lineNumber;
	private String fullPath;
	private boolean enabled;
	private Monitor monitor;

	/**
	 * File and line are assigned after the chained call because the shared constructor takes
	 * neither; paragraph and entry break points keep both at 0.
	 */
	public BreakPoint(String programName, int fileNumber, int lineNumber, String fullPath, boolean enabled) {
		this(0, programName, null, fullPath, enabled);
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	public BreakPoint(String programName, String paragraphName, String fullPath, boolean enabled) {
		this(1, programName, paragraphName, fullPath, enabled);
	}

	public BreakPoint(String programName, String fullPath, boolean enabled) {
		this(2, programName, null, fullPath, enabled);
	}

	private BreakPoint(int type, String programName, String paragraphName, String fullPath, boolean enabled) {
		this.type = type;
		this.programName = programName;
		this.paragraphName = paragraphName;
		this.fullPath = fullPath;
		this.enabled = enabled;
	}

	/**
	 * For readData.
	 */
	public BreakPoint() {
	}

	public void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
		Message.writeUTF(dos, programName);
		Message.writeUTF(dos, paragraphName != null ? paragraphName : "");
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
		Message.writeUTF(dos, fullPath != null ? fullPath : "");
		dos.writeBoolean(enabled);
		dos.writeBoolean(monitor != null);
		if (monitor != null)
			monitor.writeData(dos);
	}

	public void readData(DataInputStream dis) throws IOException {
		type = dis.readInt();
		programName = Message.readUTF(dis);
		paragraphName = Message.readUTF(dis);
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
		fullPath = Message.readUTF(dis);
		enabled = dis.readBoolean();
		// Cleared first so that reusing this object for a second read drops any monitor left over
		// from the first.
		monitor = null;
		if (dis.readBoolean()) {
			monitor = new Monitor();
			monitor.readData(dis);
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

	public String getFullPath() {
		return fullPath;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Monitor getMonitor() {
		return monitor;
	}

	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}
}
