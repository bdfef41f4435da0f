package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Response for STEP_TO
 */
public class ResponseStepTo extends Response {
	/**
	 * Atomic list of BREAK_POINT
	 */
	private List breakPoints;
	
	
	/**
	 * Type
	 */
	private int type;
	
	/**
	 * PROGRAM_NAME
	 */
	private String programName;
	
	/**
	 * PARAGRAPH_NAME
	 */
	private String paragraphName;
	
	/**
	 * FILE_NUMBER
	 */
	private int fileNumber;
	
	/**
	 * LINE_NUMBER
	 */
	private int lineNumber;
	
	/**
	 * Message ID 33. breakPoints must be non-null and hold only BreakPoint objects.
	 */
	public ResponseStepTo(int returnCode, ServerStatus serverStatus, List breakPoints,
			String programName, int fileNumber, int lineNumber) {
		super(33, returnCode, serverStatus);
		
		this.programName = programName;
		this.fileNumber = fileNumber;
		this.lineNumber = lineNumber;
		this.breakPoints = breakPoints;
	}

	protected ResponseStepTo() {
		super(33);
	}
	
	/**
	 * Wire order is break point count and items, program name, file number, line number. readData
	 * mirrors this order exactly.
	 */
	public void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		int numBreakPoints = breakPoints.size();
		dos.writeInt(numBreakPoints);
		for (int i = 0; i < numBreakPoints; i++) {
			BreakPoint bp = (BreakPoint)breakPoints.get(i);
			bp.writeData(dos);
		}
		Message.writeUTF(dos, programName);
		dos.writeInt(fileNumber);
		dos.writeInt(lineNumber);
	}

	/**
	 * Always builds a new list. A count of 0 or less gives an empty list.
	 */
	public void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		int numBreakPoints = dis.readInt();
		breakPoints = new ArrayList();
		for(int i = 0; i < numBreakPoints; i++) {
			BreakPoint bp = new BreakPoint();
			bp.readData(dis);
			breakPoints.add(bp);
		}
		programName = Message.readUTF(dis);
		fileNumber = dis.readInt();
		lineNumber = dis.readInt();
	}
	
	/**
	 * Get atomic list of BREAK_POINT
	 * @return BREAK_POINT
	 */
	public List getBreakPoints() {
		return breakPoints;
	}

	/**
	 * Get the file number
	 * @return File number
	 */
	public int getFileNumber() {
		return fileNumber;
	}

	/**
	 * Get the line number
	 * @return Line number
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Get PARAGRAPH_NAME
	 * @return PARAGRAPH_NAME
	 */
	public String getParagraphName() {
		return paragraphName;
	}

	/**
	 * Get PROGRAM_NAME
	 * @return PROGRAM_NAME
	 */
	public String getProgramName() {
		return programName;
	}

	/**
	 * Get Type value
	 * @return Type
	 */
	public int getType() {
		return type;
	}
}
