/*
 * Asks the runtime to assign a new value to a variable or environment variable on a thread. It
 * writes the program name and type, then the target, then the value through the inherited
 * writeValue, where the hex flag chooses bytes or text. readData reads the flag itself and then
 * calls either readValueBytes or readUTF. writeValue therefore has to emit the flag before the
 * value for the two sides to match.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul LET: type 0 sets a variable, type 1 an environment variable. With hex the new value
 * travels as bytes, otherwise as text.
 */
public class CommandLet extends CommandThread {

	private int type;
	private String programName;
	private VariableIdentifier variableIdentifier;
	private String envName;
	private boolean hex;
	private String newValue;
	private byte[] newBytesValue;

	protected CommandLet() {
		super(Message.ID_COMMAND_LET);
	}

	/**
	 * Both the text value and the byte value are kept, but only the one chosen by hex is sent;
	 * after a read the other one stays null.
	 */
	public CommandLet(String threadName, String programName, VariableIdentifier variableIdentifier, boolean hex, String newValue, byte[] newBytesValue) {
		super(Message.ID_COMMAND_LET, threadName);
		this.type = 0;
		this.programName = programName;
		this.variableIdentifier = variableIdentifier;
		this.hex = hex;
		this.newValue = newValue;
		this.newBytesValue = newBytesValue;
	}

	public CommandLet(String threadName, String programName, String envName, boolean hex, String newValue, byte[] newBytesValue) {
		super(Message.ID_COMMAND_LET, threadName);
		this.type = 1;
		this.programName = programName;
		this.envName = envName;
		this.hex = hex;
		this.newValue = newValue;
		this.newBytesValue = newBytesValue;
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

	public String getNewValue() {
		return newValue;
	}

	public byte[] getNewBytesValue() {
		return newBytesValue;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		writeUTF(dos, programName);
		dos.writeInt(type);
		// Type 0 writes the identifier and any other type writes the environment name, which
		// matches the branch in readData.
		if (type == 0)
			variableIdentifier.writeData(dos);
		else
			writeUTF(dos, envName);
		writeValue(dos, hex, newBytesValue, newValue);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		programName = readUTF(dis);
		type = dis.readInt();
		if (type == 0)
			variableIdentifier = (VariableIdentifier) Operand.read(dis);
		else
			envName = readUTF(dis);
		hex = dis.readBoolean();
		if (hex) {
			newBytesValue = readValueBytes(dis);
		} else {
			newValue = readUTF(dis);
		}
	}
}
