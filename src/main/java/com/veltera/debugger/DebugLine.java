package com.veltera.debugger;

import com.veltera.interfaces.debugger.IDebugLine;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Holds the relation between line number in file ans pargraph number.
 * A paragraph occupies a set of lines at least 1.
 */
public class DebugLine implements IDebugLine, DataExternalizable {

	private static final long serialVersionUID = 1000006L;

	private int lineNumber;//cobol line
	private int fileIndex;//cobol file
	private int paragraphId;//para index
	private boolean isInDeclaratives; //dichiarazione all'interno di un declaratives
	
	public DebugLine() {
	}

	/**
	 * Expects "line fileIndex", for example "120 1". The paragraph id stays 0 and isInDeclaratives
	 * stays false. Non-numeric tokens throw NumberFormatException.
	 */
	public DebugLine(String s) {
		StringTokenizer stn = new StringTokenizer(s);
		if (stn.hasMoreTokens()) {
			lineNumber = Integer.parseInt(stn.nextToken());
			if (stn.hasMoreTokens()) {
				fileIndex = Integer.parseInt(stn.nextToken());
			}
		}
	}
	
	/**
	 * Constructor
	 * @param lineNumber The line number.
	 * @param fileIndex
	 */
	public DebugLine(int lineNumber,int fileIndex) {
		this.lineNumber=lineNumber;
		this.fileIndex = fileIndex;
	}

	public DebugLine(int lineNumber,int fileIndex, int paragraphId) {
		this.lineNumber=lineNumber;
		this.fileIndex = fileIndex;
		this.paragraphId=paragraphId;	
	}
	
	public DebugLine(int lineNumber,
			int fileIndex,
			int paragraphId,
			boolean isInDeclaratives){
		this.lineNumber=lineNumber;
		this.fileIndex = fileIndex;
		this.paragraphId=paragraphId;
		this.isInDeclaratives = isInDeclaratives;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugLine#getLineNumber()
	 */
	public int getLineNumber() {
		return lineNumber;
	}
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugLine#getFileIndex()
	 */
	public int getFileIndex() {
		return fileIndex;
	}
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugLine#getParagraphId()
	 */
	public int getParagraphId(){
		return paragraphId;
	}

	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugLine#isInDeclaratives()
	 */
	public boolean isInDeclaratives() {
		return isInDeclaratives;
	}
	
	/**
	 * The field order must match readExternal. All four fields are written, including those the
	 * string constructor does not set.
	 */
	public void writeExternal(DataOutput out) throws IOException {
		out.writeInt(lineNumber);
		out.writeInt(fileIndex);
		out.writeInt(paragraphId);
		out.writeBoolean(isInDeclaratives);		
	}

	public void readExternal(DataInput in) throws IOException {
		this.lineNumber = in.readInt();
		this.fileIndex = in.readInt();
		this.paragraphId = in.readInt();
		this.isInDeclaratives = in.readBoolean();	
	}

	
}
