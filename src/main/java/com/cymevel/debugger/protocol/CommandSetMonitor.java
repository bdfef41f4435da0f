/*
 * Asks the runtime to watch a variable or an environment variable on a thread, or to list the
 * monitors. The condition is given as a condition type and a value, plus the hex and enabled
 * flags. Each public constructor fixes a Monitor type constant and adds the target that the
 * constant needs. writeData and readData share one order: superclass data, type, program, class
 * name, then the identifier or environment name for those two types only, then the condition and
 * the flags. CommandSetBreakPoint reuses this readData for its nested monitor.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul SET_MONITOR: type 0 watches a variable, type 1 an environment variable, type 2 lists
 * the monitors. An absent class name travels as "" and is read back as null, the program's own
 * class.
 */
public class CommandSetMonitor extends CommandThread {

	private int type;
	private String programName;
	private String className;
	private VariableIdentifier variableIdentifier;
	private String envName;
	private int typeCond;
	private String valueCond;
	private boolean hex;
	private boolean enabled;

	protected CommandSetMonitor() {
		super(Message.ID_COMMAND_SET_MONITOR);
	}

	public CommandSetMonitor(String threadName, String programName, String className, VariableIdentifier variableIdentifier,
			int typeCond, String valueCond, boolean hex, boolean enabled) {
		this(threadName, programName, className, Monitor.TYPE_VARIABLE, typeCond, valueCond, hex, enabled);
		this.variableIdentifier = variableIdentifier;
	}

	public CommandSetMonitor(String threadName, String programName, String className, String envName,
			int typeCond, String valueCond, boolean hex, boolean enabled) {
		this(threadName, programName, className, Monitor.TYPE_ENV_NAME, typeCond, valueCond, hex, enabled);
		this.envName = envName;
	}

	/**
	 * The list form sends no target, a condition of 0 with an empty value, and both flags set to
	 * false.
	 */
	public CommandSetMonitor(String threadName, String programName, String className) {
		this(threadName, programName, className, Monitor.TYPE_LIST, 0, null, false, false);
	}

	private CommandSetMonitor(String threadName, String programName, String className, int type,
			int typeCond, String valueCond, boolean hex, boolean enabled) {
		super(Message.ID_COMMAND_SET_MONITOR, threadName);
		this.type = type;
		this.programName = programName;
		this.className = className;
		this.typeCond = typeCond;
		this.valueCond = valueCond;
		this.hex = hex;
		this.enabled = enabled;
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

	public int getTypeCond() {
		return typeCond;
	}

	public String getValueCond() {
		return valueCond;
	}

	public boolean isHex() {
		return hex;
	}

	public boolean isEnabled() {
		return enabled;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(type);
		writeUTF(dos, programName);
		writeUTF(dos, className != null ? className : "");
		if (type == Monitor.TYPE_VARIABLE)
			variableIdentifier.writeData(dos);
		else if (type == Monitor.TYPE_ENV_NAME)
			writeUTF(dos, envName);
		dos.writeInt(typeCond);
		// A null condition value goes as an empty string, and readData keeps it empty rather than
		// turning it back to null as it does for the class name.
		writeUTF(dos, valueCond != null ? valueCond : "");
		dos.writeBoolean(hex);
		dos.writeBoolean(enabled);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		type = dis.readInt();
		programName = readUTF(dis);
		className = readUTF(dis);
		if (className.length() == 0)
			className = null;
		// The identifier comes back through Operand.read and a cast, so the stream must hold a
		// variable identifier at this point.
		if (type == Monitor.TYPE_VARIABLE)
			variableIdentifier = (VariableIdentifier) Operand.read(dis);
		else if (type == Monitor.TYPE_ENV_NAME)
			envName = readUTF(dis);
		typeCond = dis.readInt();
		valueCond = readUTF(dis);
		hex = dis.readBoolean();
		enabled = dis.readBoolean();
	}
}
