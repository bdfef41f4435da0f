/*
 * Builds and parses the GET_INFO response. Both constructors pass ID 10 to the parent. writeData
 * and readData call the parent first, so the ResponseListMonitors fields come before the program
 * data. Each list is a raw List whose items are cast on write: Strings for file names and options,
 * CopyFile, ParagraphIdentifier and LineIdentifier for the others. An item of another type throws
 * ClassCastException partway through the write.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GET_INFO: after the ResponseListMonitors fields, the program's file names, copy files,
 * paragraphs, statement lines, compile time stamp, whether it supports JUMP, and its compiler
 * options. Each list is a count and its items; a null list (sent on error) goes out as empty.
 * Message ID 10.
 */
public class ResponseGetInfo extends ResponseListMonitors {

	private List fileNames;
	private List copyFiles;
	private List paragraphIdentifiers;
	private List lineIdentifiers;
	private long timeStamp;
	private boolean supportingJumpCommand;
	private List compilerOptions;

	public ResponseGetInfo(int returnCode, ServerStatus serverStatus, String threadName, int threadState,
			List positionStack, List fileNames, List copyFiles, List paragraphIdentifiers, List lineIdentifiers,
			long timeStamp, List monitors, boolean supportingJumpCommand, List compilerOptions) {
		super(10, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
		this.fileNames = fileNames;
		this.copyFiles = copyFiles;
		this.paragraphIdentifiers = paragraphIdentifiers;
		this.lineIdentifiers = lineIdentifiers;
		this.timeStamp = timeStamp;
		this.supportingJumpCommand = supportingJumpCommand;
		this.compilerOptions = compilerOptions;
	}

	protected ResponseGetInfo() {
		super(10);
	}

	/**
	 * A null list counts as 0. A null fileNames, for example, writes a count of 0, and its loop
	 * never calls get.
	 */
	private static int size(List l) {
		return l != null ? l.size() : 0;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(size(fileNames));
		// size is re-evaluated on each pass, so the list must not change while it is written, or
		// the count sent would not match the items that follow.
		for (int i = 0; i < size(fileNames); i++)
			writeUTF(dos, (String) fileNames.get(i));
		dos.writeInt(size(copyFiles));
		for (int i = 0; i < size(copyFiles); i++)
			((CopyFile) copyFiles.get(i)).writeData(dos);
		dos.writeInt(size(paragraphIdentifiers));
		for (int i = 0; i < size(paragraphIdentifiers); i++)
			((ParagraphIdentifier) paragraphIdentifiers.get(i)).writeData(dos);
		dos.writeInt(size(lineIdentifiers));
		for (int i = 0; i < size(lineIdentifiers); i++)
			((LineIdentifier) lineIdentifiers.get(i)).writeData(dos);
		dos.writeLong(timeStamp);
		dos.writeBoolean(supportingJumpCommand);
		dos.writeInt(size(compilerOptions));
		for (int i = 0; i < size(compilerOptions); i++)
			writeUTF(dos, (String) compilerOptions.get(i));
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		fileNames = new ArrayList();
		// The loop counts down from the count read. A count of 0 or less leaves the list empty but
		// never null, so a list that was null on the sender's side arrives as an empty list.
		for (int i = dis.readInt(); i > 0; i--)
			fileNames.add(readUTF(dis));
		copyFiles = new ArrayList();
		for (int i = dis.readInt(); i > 0; i--) {
			CopyFile cf = new CopyFile();
			cf.readData(dis);
			copyFiles.add(cf);
		}
		paragraphIdentifiers = new ArrayList();
		for (int i = dis.readInt(); i > 0; i--) {
			ParagraphIdentifier pi = new ParagraphIdentifier();
			pi.readData(dis);
			paragraphIdentifiers.add(pi);
		}
		lineIdentifiers = new ArrayList();
		for (int i = dis.readInt(); i > 0; i--) {
			LineIdentifier li = new LineIdentifier();
			li.readData(dis);
			lineIdentifiers.add(li);
		}
		// The time stamp travels as an 8-byte long and the JUMP flag as one byte. Both come after
		// the line identifiers and before the compiler options, as in writeData.
		timeStamp = dis.readLong();
		supportingJumpCommand = dis.readBoolean();
		compilerOptions = new ArrayList();
		for (int i = dis.readInt(); i > 0; i--)
			compilerOptions.add(readUTF(dis));
	}

	/**
	 * Returns the held list itself, so any change made by a caller shows up in later writes.
	 */
	public List getFileNames() {
		return fileNames;
	}

	public List getCopyFiles() {
		return copyFiles;
	}

	public List getParagraphIdentifiers() {
		return paragraphIdentifiers;
	}

	public List getLineIdentifiers() {
		return lineIdentifiers;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public boolean isSupportingJumpCommand() {
		return supportingJumpCommand;
	}

	public List getCompilerOptions() {
		return compilerOptions;
	}
}
