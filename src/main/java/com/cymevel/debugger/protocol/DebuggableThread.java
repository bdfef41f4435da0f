package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A program thread the debugger can drive: its name, its ThreadState, and the program it is in
 * (null before it enters one; it travels as "").
 */
public class DebuggableThread {

	private String name;
	private int state;
	private String programName;

	public DebuggableThread(String name, int state, String programName) {
		this.name = name;
		this.state = state;
		this.programName = programName;
	}

	public DebuggableThread() {
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public String getProgramName() {
		return programName;
	}

	public void writeData(DataOutputStream dos) throws IOException {
		Message.writeUTF(dos, name);
		dos.writeInt(state);
		Message.writeUTF(dos, programName != null ? programName : "");
	}

	public void readData(DataInputStream dis) throws IOException {
		name = Message.readUTF(dis);
		state = dis.readInt();
		programName = Message.readUTF(dis);
	}
}
