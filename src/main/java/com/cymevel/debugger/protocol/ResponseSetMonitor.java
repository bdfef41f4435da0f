/*
 * Builds and parses SET_MONITOR, with ID 26 passed by both public constructors. The text and byte
 * constructors both go through the private one, which derives the type from envName and records
 * hex and enabled. Each then stores only its own value, so the other stays null. writeData and
 * readData call the parent first, so the monitor list comes before the monitor that was set.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * SET_MONITOR: after the ResponseListMonitors fields, the type (0 variable, 1 environment
 * variable, from envName as in ResponseDisplay), the variable or the name, hex, the value as bytes
 * (hex) or text, and enabled. Message ID 26.
 */
public class ResponseSetMonitor extends ResponseListMonitors {

	private int type;
	private VariableIdentifier variableIdentifier;
	private String envName;
	private boolean hex;
	private String stringValue;
	private byte[] byteValue;
	private boolean enabled;

	public ResponseSetMonitor(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String envName, String threadName, int threadState, List positionStack, String stringValue,
			boolean enabled, List monitors) {
		this(returnCode, serverStatus, variableIdentifier, envName, threadName, threadState, positionStack, false, enabled, monitors);
		this.stringValue = stringValue;
	}

	public ResponseSetMonitor(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String envName, String threadName, int threadState, List positionStack, byte[] byteValue,
			boolean enabled, List monitors) {
		this(returnCode, serverStatus, variableIdentifier, envName, threadName, threadState, positionStack, true, enabled, monitors);
		this.byteValue = byteValue;
	}

	private ResponseSetMonitor(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String envName, String threadName, int threadState, List positionStack, boolean hex,
			boolean enabled, List monitors) {
		super(26, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
		// The type is 1 whenever envName is non-null. With a name and an identifier both given,
		// only the name is written.
		this.type = envName != null ? 1 : 0;
		this.variableIdentifier = variableIdentifier;
		this.envName = envName;
		this.hex = hex;
		this.enabled = enabled;
	}

	protected ResponseSetMonitor() {
		super(26);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(type);
		// Only type 0 writes the variable identifier. Any other type writes envName, which matches
		// the test in readData.
		if (type == 0)
			variableIdentifier.writeData(dos);
		else
			writeUTF(dos, envName);
		// Both value fields go to writeValue with the hex flag. The constructors set only the one
		// that matches hex.
		writeValue(dos, hex, byteValue, stringValue);
		// enabled is written after the value, and readData reads it last.
		dos.writeBoolean(enabled);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		type = dis.readInt();
		// The identifier comes from Operand.read and is cast. Any other kind of Operand throws
		// ClassCastException.
		if (type == 0)
			variableIdentifier = (VariableIdentifier) Operand.read(dis);
		else
			envName = readUTF(dis);
		hex = dis.readBoolean();
		// Only the value field that matches hex is filled, and the other keeps its current value,
		// which is null on a fresh instance.
		if (hex) {
			byteValue = readValueBytes(dis);
		} else {
			stringValue = readUTF(dis);
		}
		enabled = dis.readBoolean();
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

	public String getStringValue() {
		return stringValue;
	}

	public byte[] getByteValue() {
		return byteValue;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
