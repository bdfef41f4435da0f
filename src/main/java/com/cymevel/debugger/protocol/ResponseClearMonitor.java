/*
 * Reply with message ID 28 to a clear-monitor request, extending the monitor-list response with a
 * type code and an optional target. Type 3 adds a variable identifier, type 4 adds an environment
 * name, and any other type adds nothing. The three public constructors choose which target field
 * is set, but only the type passed in decides what is written, so the two have to agree.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * CLEAR_MONITOR
 */
public class ResponseClearMonitor extends ResponseListMonitors {
	private int type;
	
	/**
	 * ID
	 */
	private VariableIdentifier variableIdentifier;
	
	/**
	 * ENV_NAME
	 */
	private String envName;

	public ResponseClearMonitor(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String threadName, int threadState, List positionStack, int type, List monitors) {
		super(28, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
		this.type = type;
		this.variableIdentifier = variableIdentifier;
		this.envName = null;
	}

	public ResponseClearMonitor(int returnCode, ServerStatus serverStatus, String envName, String threadName,
			int threadState, List positionStack, int type, List monitors) {
		super(28, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
		this.type = type;
		this.variableIdentifier = null;
		this.envName = envName;
	}

	public ResponseClearMonitor(int returnCode, ServerStatus serverStatus, String threadName, int threadState, 
			List positionStack, int type, List monitors) {
		super(28, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
		this.type = type;
		this.variableIdentifier = null;
		this.envName = null;
	}

	protected ResponseClearMonitor() {
		super(28);
	}

	/**
	 * Only type picks the branch: using the identifier constructor with type 4 would write
	 * envName, which that constructor sets to null.
	 */
	public void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(type);
		if(type == 3) {
			variableIdentifier.writeData(dos);
		} else if(type == 4) {
			Message.writeUTF(dos, envName);
		}
	}

	public void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		// Both targets are cleared first so that a reused object keeps no value from an earlier
		// read when the new type carries none.
		variableIdentifier = null;
		envName = null;
		
		type = dis.readInt();
		if(type == 3) {
			// Read through Operand.read, which expects a leading operand tag; a tag for another
			// operand kind makes this cast throw ClassCastException.
			variableIdentifier  = (VariableIdentifier)Operand.read(dis);
		} else if(type == 4) {
			envName = Message.readUTF(dis);
		}
	}

	/**
	 * Get type
	 * @return type
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * ID
	 * @return ID
	 */
	public VariableIdentifier getVariableIdentifier() {
		return variableIdentifier;
	}
	
	/**
	 * ENV_NAME 
	 * @return ENV_NAME
	 */
	public String getEnvName() {
		return envName;
	}
}
