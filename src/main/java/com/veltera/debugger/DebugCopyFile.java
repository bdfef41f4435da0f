/*
 * Records one COBOL copy statement: the file that contains it, the line the statement sits on, and
 * the name of the file it copies. An instance is built either from a whitespace-separated text
 * line or from the three values directly. writeExternal and readExternal move the same three
 * fields in the same order.
 */
package com.veltera.debugger;

import com.veltera.interfaces.debugger.IDebugCopyFile;
import com.veltera.rts.RtsUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

public class DebugCopyFile implements IDebugCopyFile, DataExternalizable {

	private static final long serialVersionUID = 1000006L;
	
	private String parentFileName;//contains a copy statement
	private int copyStatementLineNumber;//copy line
	private String copyFileName;//copy file name
	
	public DebugCopyFile() {
	}

	DebugCopyFile(String s) {
		StringTokenizer stn = new StringTokenizer(s);
		if (stn.hasMoreTokens()) {
			parentFileName = stn.nextToken();
			if (stn.hasMoreTokens()) {
				copyStatementLineNumber = Integer.parseInt(stn.nextToken());
				if(stn.hasMoreTokens()){
					copyFileName=stn.nextToken();
				}
			}
		}
	}
	
	public DebugCopyFile(String parentFileName,
			int copyStatementLineNumber, String copyFileName) {
		super();
		this.parentFileName = parentFileName;
		this.copyStatementLineNumber = copyStatementLineNumber;
		this.copyFileName = copyFileName;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugCopyFile#getParentFileName()
	 */
	public String getParentFileName() {
		return parentFileName;
	}
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugCopyFile#getCopyStatementLineNumber()
	 */
	public int getCopyStatementLineNumber() {
		return copyStatementLineNumber;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugCopyFile#getCopyFileName()
	 */
	public String getCopyFileName(){
		return copyFileName;
	}
	
	/**
	 * The write order must match readExternal exactly.
	 */
	public void writeExternal(DataOutput out) throws IOException {
		RtsUtil.writeUTFOptmz(parentFileName, out);
		out.writeInt(copyStatementLineNumber);
		RtsUtil.writeUTFOptmz(copyFileName, out);
	}

	public void readExternal(DataInput in) throws IOException {
		parentFileName = RtsUtil.readUTFOptmz(in);
		copyStatementLineNumber = in.readInt();
		copyFileName = RtsUtil.readUTFOptmz(in);
	}




}
