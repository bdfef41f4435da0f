/*
 * Carries the LET result. Each public constructor chooses text or byte mode and passes through the
 * private constructor, which sets the type and hex flag. Each public constructor then stores only
 * its own value, so the other value field stays null. Both constructors pass ID 31. The body
 * follows the ResponseThread fields.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * LET: after the ResponseThread fields, the type (0 variable, 1 environment variable, from
 * envName), the variable or the name, hex, and the value now held, as bytes (hex) or text.
 * Message ID 31.
 */
public class ResponseLet extends ResponseThread {

	private int type;
	private VariableIdentifier variableIdentifier;
	private String envName;
	private boolean hex;
	private String newValue;
	private byte[] newByteValue;

	public ResponseLet(int returnCode, ServerStatus serverStatus, String threadName, int threadState,
			List positionStack, VariableIdentifier variableIdentifier, String envName, String newValue) {
		this(returnCode, serverStatus, threadName, threadState, positionStack, variableIdentifier, envName, false);
		this.newValue = newValue;
	}

	public ResponseLet(int returnCode, ServerStatus serverStatus, String threadName, int threadState,
			List positionStack, VariableIdentifier variableIdentifier, String envName, byte[] newByteValue) {
		this(returnCode, serverStatus, threadName, threadState, positionStack, variableIdentifier, envName, true);
		this.newByteValue = newByteValue;
	}

	private ResponseLet(int returnCode, ServerStatus serverStatus, String threadName, int threadState,
			List positionStack, VariableIdentifier variableIdentifier, String envName, boolean hex) {
		super(31, returnCode, serverStatus, threadName, threadState, positionStack);
		// The type is 1 whenever envName is non-null, even if a variable identifier is also given.
		// In that case only the name is written, and the identifier is dropped.
		this.type = envName != null ? 1 : 0;
		this.variableIdentifier = variableIdentifier;
		this.envName = envName;
		this.hex = hex;
	}

	protected ResponseLet() {
		super(31);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(type);
		// Only type 0 writes the variable identifier. Any other value writes envName, and readData
		// makes the same split.
		if (type == 0)
			variableIdentifier.writeData(dos);
		else
			writeUTF(dos, envName);
		// Both value fields and the hex flag go to writeValue. The constructors set only the field
		// that matches hex.
		writeValue(dos, hex, newByteValue, newValue);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		type = dis.readInt();
		if (type == 0)
			variableIdentifier = (VariableIdentifier) Operand.read(dis);
		else
			envName = readUTF(dis);
		hex = dis.readBoolean();
		// Only the field that matches hex is read. On an instance made by the protected
		// constructor, the other field stays null.
		if (hex) {
			newByteValue = readValueBytes(dis);
		} else {
			newValue = readUTF(dis);
		}
	}

	public int getType() {
		return type;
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

	public byte[] getNewByteValue() {
		return newByteValue;
	}
}
