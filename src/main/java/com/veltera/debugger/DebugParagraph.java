/*
 * Describes one paragraph or section from the debug information: its name, the source line and
 * file index where it starts, whether it lies in declaratives, its paragraph number, and an
 * optional method name. Instances are built from a whitespace-separated text line or from explicit
 * values. compareTo orders them by method, then declaratives, then paragraph number. toString
 * builds a qualified label. writeExternal and readExternal carry all seven fields in a matching
 * binary order.
 */
package com.veltera.debugger;

import com.veltera.interfaces.debugger.IDebugParagraphExtension;
import com.veltera.rts.RtsUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Holds the paragraph line informations.
 * 
 */
public class DebugParagraph implements IDebugParagraphExtension, DataExternalizable,Comparable<DebugParagraph> {

	private static final long serialVersionUID = 1000006L;

	private String paragraphName;//cobol name
	private int lineNumber;//cobol line
	private int fileIndex;//cobol file
	private boolean isInDeclaratives; //dichiarazione all'interno di un declaratives
	private int paragraphNumber; // paragraph id
	private boolean isSection;
	private String methodName;
	
	public DebugParagraph() {
	}

	public DebugParagraph(String s) {
		StringTokenizer stn = new StringTokenizer(s);
		if (stn.hasMoreTokens()) {
			paragraphName = stn.nextToken();
			if (stn.hasMoreTokens()) {
				lineNumber = Integer.parseInt(stn.nextToken());
				if (stn.hasMoreTokens()) {
					fileIndex = Integer.parseInt(stn.nextToken());
					if(stn.hasMoreTokens()){
						isInDeclaratives = stn.nextToken().equals("D");
						if(stn.hasMoreTokens()){
							paragraphNumber = Integer.parseInt(stn.nextToken());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Leaves declaratives false, paragraph number 0, method name null and isSection false.
	 */
	public DebugParagraph(String paragraphName, int lineNumber,
			int fileIndex) {
		super();
		this.paragraphName = paragraphName;
		this.lineNumber = lineNumber;
		this.fileIndex = fileIndex;
	}
	
	/**
	 * Delegates with a null method name and isSection false.
	 */
	public DebugParagraph(String paragraphName, int lineNumber,
			int fileIndex, boolean isInDeclaratives,int paragraphNumber) {
		this(null,paragraphName,lineNumber,fileIndex,isInDeclaratives,paragraphNumber,false);
	}
	
	public DebugParagraph(String methodName,
			String paragraphName, int lineNumber,
			int fileIndex, boolean isInDeclaratives,int paragraphNumber) {
		this(methodName,paragraphName,lineNumber,fileIndex,isInDeclaratives,paragraphNumber,false);
	}
	public DebugParagraph(String methodName,
			String paragraphName, int lineNumber,
			int fileIndex, boolean isInDeclaratives,int paragraphNumber,boolean isSection) {
		super();
		this.methodName = methodName;
		this.paragraphName = paragraphName;
		this.lineNumber = lineNumber;
		this.fileIndex = fileIndex;
		this.isInDeclaratives = isInDeclaratives;
		this.paragraphNumber = paragraphNumber;
		this.isSection=isSection;
	}
	
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugParagraphExtension#getParagraphName()
	 */
	public String getParagraphName() {
		return paragraphName;
	}
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugParagraphExtension#getMethodName()
	 */
	public String getMethodName(){
		return methodName;
	}
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugParagraphExtension#getLineNumber()
	 */
	public int getLineNumber() {
		return lineNumber;
	}
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugParagraphExtension#getFileIndex()
	 */
	public int getFileIndex() {
		return fileIndex;
	}
	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugParagraphExtension#isInDeclaratives()
	 */
	public boolean isInDeclaratives() {
		return isInDeclaratives;
	}

	/* (non-Javadoc)
	 * @see com.veltera.interfaces.debugger.IDebugParagraphExtension#isSection()
	 */
	public boolean isSection() {
		return isSection;
	}

	/**
	 * @return the paragraphNumber
	 */
	public int getParagraphNumber() {
		return paragraphNumber;
	}

	/**
	 * Paragraphs without a method name sort before those with one, otherwise method names are compared. After that, declaratives sort
	 * first, then by paragraph number. Example: a declaratives paragraph 7 sorts before a
	 * non-declaratives paragraph 2.
	 */
	public int compareTo(DebugParagraph dp){
		int r = 0;
		// A null method name ranks before any non-null one; two non-null names compare
		// lexicographically.
		if(methodName != null){
			r = dp.methodName != null ? methodName.compareTo(dp.methodName) : 1;
		} else if(dp.methodName != null){
			r = -1;
		}
		// Declaratives are compared only when the method names tie, and a declaratives paragraph
		// ranks first.
		if(r == 0){
			if(isInDeclaratives){
				r = dp.isInDeclaratives ? 0 : -1;
			} else {
				r = dp.isInDeclaratives ? 1 : 0;
			}
		}
		// The final tie-break is the paragraph-number difference, so 5 against 2 yields 3, a
		// positive result that puts 5 after 2.
		if(r == 0){
			r = paragraphNumber - dp.paragraphNumber;
		}
		return r;
	}
	
	/**
	 * Gives "method.", then "decl$" for declaratives, then the name. For example, method MAIN with
	 * declaratives paragraph ERR-HANDLER gives "MAIN.decl$ERR-HANDLER", while a plain paragraph
	 * without a method gives just its name.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(methodName != null){
			String mn = methodName;
			sb.append(mn).append(".");
		}
		if(isInDeclaratives){
			sb.append("decl$");
		}
		sb.append(paragraphName);
		return sb.toString();
	}

	/**
	 * The binary layout writes paragraphNumber before the two flags and methodName last, which
	 * differs from the text-token order. readExternal must follow this exact sequence.
	 */
	public void writeExternal(DataOutput out) throws IOException {
		RtsUtil.writeUTFOptmz(paragraphName, out);
		out.writeInt(lineNumber);
		out.writeInt(fileIndex);
		out.writeInt(paragraphNumber);
		out.writeBoolean(isInDeclaratives);
		out.writeBoolean(isSection);
		RtsUtil.writeUTFOptmz(methodName, out);
	}

	/**
	 * Overwrites all seven fields, including methodName and isSection, from the stream in the
	 * order writeExternal used.
	 */
	public void readExternal(DataInput in) throws IOException {
		paragraphName = RtsUtil.readUTFOptmz(in);
		lineNumber = in.readInt();
		fileIndex = in.readInt();
		paragraphNumber = in.readInt();
		isInDeclaratives = in.readBoolean();
		isSection = in.readBoolean();
		methodName = RtsUtil.readUTFOptmz(in);
	}

}
