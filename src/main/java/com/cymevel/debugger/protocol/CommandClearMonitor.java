/*
 * Asks the runtime to drop monitors for a thread; its fields follow the data written by
 * CommandThread. The three public constructors pick a Monitor clear constant and add the variable
 * identifier or environment name that the constant needs. writeData and readData then branch on
 * the same constant, so the trailing item is present only in the variable and environment cases.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul CLEAR_MONITOR: type 3 clears a variable's monitor, type 4 an environment variable's,
 * type 5 all of them. An absent class name travels as "" and is read back as null.
 */
public class CommandClearMonitor extends CommandThread {

	private int type;
	private String programName;
	private String className;
	private VariableIdentifier variableIdentifier;
	private String envName;

	protected CommandClearMonitor() {
		super(Message.ID_COMMAND_CLEAR_MONITOR);
	}

	/**
	 * variableIdentifier must be non-null here, because writeData calls its writeData without a
	 * check.
	 */
	public CommandClearMonitor(String threadName, String programName, String className, VariableIdentifier variableIdentifier) {
		this(threadName, programName, className, Monitor.CLEAR_VARIABLE);
		this.variableIdentifier = variableIdentifier;
	}

	public CommandClearMonitor(String threadName, String programName, String className, String envName) {
		this(threadName, programName, className, Monitor.CLEAR_ENV_NAME);
		this.envName = envName;
	}

	public CommandClearMonitor(String threadName, String programName, String className) {
		this(threadName, programName, className, Monitor.CLEAR_ALL);
	}

	private CommandClearMonitor(String threadName, String programName, String className, int type) {
		super(Message.ID_COMMAND_CLEAR_MONITOR, threadName);
		this.type = type;
		this.programName = programName;
		this.className = className;
	}

	public int getType() {
		return type;
	}

	public String getProgramName() {
		return programName;
	}

	public String getClassName() {
		return className;
	}

	public VariableIdentifier getVariableIdentifier() {
		return variableIdentifier;
	}

	public String getEnvName() {
		return envName;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		// The superclass's data is written first and its readData also runs first, so the type and
		// names always follow it on the wire.
		super.writeData(dos);
		dos.writeInt(type);
		writeUTF(dos, programName);
		writeUTF(dos, className != null ? className : "");
		if (type == Monitor.CLEAR_VARIABLE)
			variableIdentifier.writeData(dos);
		else if (type == Monitor.CLEAR_ENV_NAME)
			writeUTF(dos, envName);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		type = dis.readInt();
		programName = readUTF(dis);
		className = readUTF(dis);
		if (className.length() == 0)
			className = null;
		// The identifier is decoded through Operand.read and then cast, so the stream must hold a
		// variable identifier at this point or the cast throws.
		if (type == Monitor.CLEAR_VARIABLE)
			variableIdentifier = (VariableIdentifier) Operand.read(dis);
		else if (type == Monitor.CLEAR_ENV_NAME)
			envName = readUTF(dis);
	}
}
