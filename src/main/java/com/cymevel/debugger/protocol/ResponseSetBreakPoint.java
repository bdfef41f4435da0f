/*
 * Builds and parses SET_BREAK_POINT, with ID 18 passed by both constructors. The public
 * constructor never sets the nested monitor response. A caller attaches it with
 * setResponseSetMonitor before writeData, which then marks its presence with a boolean and writes
 * its body. readData reads the fields back in the same order.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SET_BREAK_POINT: all break points, then the one asked for (type, program, paragraph, file,
 * line), then whether the answer to its monitor follows, and that answer. Message ID 18.
 */
public class ResponseSetBreakPoint extends Response {

	private List breakPoints;
	private int type;
	private String programName;
	private String paragraphName;
	private int fileNumber;
	private int lineNumber;
	private ResponseSetMonitor responseSetMonitor;

	public ResponseSetBreakPoint(int returnCode, ServerStatus serverStatus, List breakPoints, int type,
			String programName, String paragraphName, int fileNumber, int lineNumber) {
		super(18, returnCode, serverStatus);
		this.breakPoints = breakPoints;
		this.type = type;
		this.programName = programName;
		this.paragraphName = paragraphName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
	}

	protected ResponseSetBreakPoint() {
		super(18);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		// breakPoints must be non-null, because size is called on it directly.
		dos.writeInt(breakPoints.size());
		for (int i = 0; i < breakPoints.size(); i++)
			((BreakPoint) breakPoints.get(i)).writeData(dos);
		dos.writeInt(type);
		writeUTF(dos, programName);
		// A null paragraph name is sent as "", so a receiver always gets a string, for example for
		// a line break point.
		writeUTF(dos, paragraphName != null ? paragraphName : "");
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
		// The presence flag lets the reader know whether a nested body follows. With no monitor,
		// only false is written and nothing comes after it.
		dos.writeBoolean(responseSetMonitor != null);
		if (responseSetMonitor != null)
			responseSetMonitor.writeData(dos);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		breakPoints = new ArrayList();
		// The loop counts down from the count read, so a count of 0 or less gives an empty list.
		for (int i = dis.readInt(); i > 0; i--) {
			BreakPoint bp = new BreakPoint();
			bp.readData(dis);
			breakPoints.add(bp);
		}
		type = dis.readInt();
		programName = readUTF(dis);
		paragraphName = readUTF(dis);
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
		// Reset to null so that a reused instance does not keep an earlier nested response when
		// the flag reads false.
		responseSetMonitor = null;
		if (dis.readBoolean()) {
			responseSetMonitor = new ResponseSetMonitor();
			responseSetMonitor.readData(dis);
		}
	}

	public List getBreakPoints() {
		return breakPoints;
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

	public ResponseSetMonitor getResponseSetMonitor() {
		return responseSetMonitor;
	}

	public void setResponseSetMonitor(ResponseSetMonitor responseSetMonitor) {
		this.responseSetMonitor = responseSetMonitor;
	}
}
