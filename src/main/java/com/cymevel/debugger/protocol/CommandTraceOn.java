package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul TRACEON.
 * 
 */
public class CommandTraceOn extends Command {

	private int traceLevel;
	private String logFile;

	public CommandTraceOn() {
		super(Message.ID_COMMAND_TRACE_ON);
	}

	public CommandTraceOn(int traceLevel, String logFile) {
		super(Message.ID_COMMAND_TRACE_ON);
		this.traceLevel = traceLevel;
		this.logFile = logFile;
	}

	/**
	 * Intoarce nivelul de TRACE.
	 * 
	 * @return Nivelul de TRACE.
	 */
	public int getTraceLevel() {
		return traceLevel;
	}

	/**
	 * Intoarce fisierul in care va fi scris TRACE-ul.
	 * 
	 * @return Numele fisierului log.
	 */
	public String getLogFile() {
		return logFile;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(traceLevel);
		// A null logFile goes out as an empty string, so the receiver reads "" rather than null.
		// Field order must match readData.
		writeUTF(dos, logFile != null ? logFile : "");
	}

	protected void readData(DataInputStream dis) throws IOException {
		traceLevel = dis.readInt();
		logFile = readUTF(dis);
	}

}
