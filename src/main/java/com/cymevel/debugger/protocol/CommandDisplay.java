/*
 * Requests the value of a variable or environment variable on a given thread. Unlike some sibling
 * commands, it writes the program name before the type. The hex and tree flags always close the
 * message, whichever type is sent.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul DISPLAY: type 0 shows a variable (as text, hex or tree), type 1 an environment
 * variable.
 */
public class CommandDisplay extends CommandThread {

	private int type;
	private String programName;
	private VariableIdentifier variableIdentifier;
	private String envName;
	private boolean hex;
	private boolean asTree;

	protected CommandDisplay() {
		super(Message.ID_COMMAND_DISPLAY);
	}

	/**
	 * Type 0 needs a non-null identifier, because writeData serialises it without a check.
	 */
	public CommandDisplay(String threadName, String programName, VariableIdentifier variableIdentifier, boolean hex, boolean asTree) {
		super(Message.ID_COMMAND_DISPLAY, threadName);
		this.type = 0;
		this.programName = programName;
		this.variableIdentifier = variableIdentifier;
		this.hex = hex;
		this.asTree = asTree;
	}

	/**
	 * The environment form leaves asTree false, and that false flag is still written to the wire.
	 */
	public CommandDisplay(String threadName, String programName, String envName, boolean hex) {
		super(Message.ID_COMMAND_DISPLAY, threadName);
		this.type = 1;
		this.programName = programName;
		this.envName = envName;
		this.hex = hex;
	}

	public int getType() {
		return type;
	}

	public String getProgramName() {
		return programName;
	}

	public VariableIdentifier getVariableIdentifier() {
		return variableIdentifier;
	}

	public String getEnvName() {
		return envName;
	}

	public boolean isHex() {
		return hex;
	}

	public boolean displayAsTree() {
		return asTree;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		writeUTF(dos, programName);
		dos.writeInt(type);
		// Any type other than 0 is handled as an environment variable, on both the write and the
		// read side.
		if (type == 0)
			variableIdentifier.writeData(dos);
		else
			writeUTF(dos, envName);
		dos.writeBoolean(hex);
		dos.writeBoolean(asTree);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		programName = readUTF(dis);
		type = dis.readInt();
		if (type == 0)
			variableIdentifier = (VariableIdentifier) Operand.read(dis);
		else
			envName = readUTF(dis);
		// These are read after the variable or name so that the order matches writeData exactly.
		hex = dis.readBoolean();
		asTree = dis.readBoolean();
	}
}
