/*
 * Requests a new break point and can carry a SET_MONITOR command that makes it conditional. The
 * wire holds the type and program name, then the file and line for type 0 or the paragraph name
 * for type 1. The path, the enabled flag and a presence flag follow, and the nested monitor comes
 * last if the flag is set. The nested command is written by its own writeData alone, with no
 * message id, and readData rebuilds it through its no-argument constructor.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul SET_BREAK_POINT: type 0 on a line (file, line), 1 on a paragraph, 2 on the program's
 * entry. An optional SET_MONITOR command makes the break point conditional.
 */
public class CommandSetBreakPoint extends Command {

	private int type;
	private String programName;
	private String paragraphName;
	private int fileNumber;
	private int lineNumber;
	private String fullPath;
	private boolean enabled;
	private CommandSetMonitor commandSetMonitor;

	protected CommandSetBreakPoint() {
		super(Message.ID_COMMAND_SET_BREAK_POINT);
	}

	/**
	 * File and line are set after the chained call because the shared constructor takes neither.
	 */
	public CommandSetBreakPoint(String programName, int fileNumber, int lineNumber, String fullPath, boolean enabled) {
		this(0, programName, null, fullPath, enabled);
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	public CommandSetBreakPoint(String programName, String paragraphName, String fullPath, boolean enabled) {
		this(1, programName, paragraphName, fullPath, enabled);
	}

	public CommandSetBreakPoint(String programName, String fullPath, boolean enabled) {
		this(2, programName, null, fullPath, enabled);
	}

	private CommandSetBreakPoint(int type, String programName, String paragraphName, String fullPath, boolean enabled) {
		super(Message.ID_COMMAND_SET_BREAK_POINT);
		this.type = type;
		this.programName = programName;
		this.paragraphName = paragraphName;
		this.fullPath = fullPath;
		this.enabled = enabled;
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

	public int getLineNumber() {
		return lineNumber;
	}

	public String getFullPath() {
		return fullPath;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public CommandSetMonitor getCommandSetMonitor() {
		return commandSetMonitor;
	}

	public void setCommandSetMonitor(CommandSetMonitor commandSetMonitor) {
		this.commandSetMonitor = commandSetMonitor;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
		writeUTF(dos, programName);
		if (type == 0) {
			dos.writeInt(fileNumber);
			dos.writeInt(lineNumber);
		} else if (type == 1) {
			writeUTF(dos, paragraphName);
		}
		// The path is sent for every type; a null path goes as an empty string, which readData
		// keeps as empty rather than null.
		writeUTF(dos, fullPath != null ? fullPath : "");
		dos.writeBoolean(enabled);
		dos.writeBoolean(commandSetMonitor != null);
		if (commandSetMonitor != null)
			commandSetMonitor.writeData(dos);
	}

	protected void readData(DataInputStream dis) throws IOException {
		type = dis.readInt();
		programName = readUTF(dis);
		if (type == 0) {
			fileNumber = dis.readInt();
			lineNumber = dis.readInt();
		} else if (type == 1) {
			paragraphName = readUTF(dis);
		}
		fullPath = readUTF(dis);
		enabled = dis.readBoolean();
		// Example: a paragraph break point with a monitor reads 1, the program, the paragraph, the
		// path, the enabled flag and true. The monitor's own fields come next, starting with what
		// its superclass reads.
		if (dis.readBoolean()) {
			commandSetMonitor = new CommandSetMonitor();
			commandSetMonitor.readData(dis);
		}
	}
}
