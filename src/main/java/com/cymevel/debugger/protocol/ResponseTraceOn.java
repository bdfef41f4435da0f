/*
 * Trace-on response with message ID 47 that carries the trace level and then the log file name
 * after the common Response fields.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Message body:<br/>
 * (super: traceLevel, logFile)
 */
public class ResponseTraceOn extends Response
{
	private int traceLevel;
	private String logFile;
	
	
	/**
	 * Decoding constructor; both fields are filled by readData.
	 */
	protected ResponseTraceOn()
	{
		super(47);
	}
	
	public ResponseTraceOn(
		int newReturnCode,
		ServerStatus serverStatus,
		int newTraceLevel,
		String newLogFile)
	{
		super(47, newReturnCode, serverStatus);

		this.traceLevel = newTraceLevel;
		this.logFile = newLogFile;
	}
	
	
	public int getTraceLevel()
	{
		return traceLevel;
	}
	public String getLogFile()
	{
		return logFile;
	}
	

	protected void writeData(DataOutputStream dos)
		throws IOException
	{
		super.writeData(dos);

		dos.writeInt(traceLevel);
		// A null log file is written as an empty string, so Message.writeUTF never receives null.
		Message.writeUTF(dos, logFile != null ? logFile : "");
	}
	
	protected void readData(DataInputStream dis)
		throws IOException
	{
		super.readData(dis);
		
		traceLevel = dis.readInt();
		logFile = Message.readUTF(dis);
	}
}
