/*
 * Describes a GET_VARIABLES request for one thread and program. It asks either for the variables
 * of a section chosen by type, or, when type is 0, for those under one parent variable. Limits for
 * hex dump length, array length and text length travel with it, along with start offsets for dumps
 * and arrays. Public constructors that take limits check their ranges; the others keep the field
 * defaults. Message.readMessage builds an instance through the protected constructor and fills it
 * with readData, which must read fields in the order writeData writes them.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command-ul GET_VARIABLES.
 * 
 */
public class CommandGetVariables extends CommandThread {

	/**
	 * Variabilele din WORKING-STORAGE SECTION.
	 */
	public static final int WORKING_STORAGE_VARIABLES = 1;
	/**
	 * Variabilele din LINKAGE SECTION.
	 */
	public static final int LINKAGE_VARIABLES = 2;
	/**
	 * Variabilele din FILE SECTION.
	 */
	public static final int FILE_VARIABLES = 3;
	/**
	 * Toate variabilele.
	 */
	public static final int ALL_VARIABLES = 4;
	/**
	 * Valoarea maxima a proprietatii {@link #getMaxHexDumpLength()}.
	 */
	public static final int MAX_HEX_DUMP_LENGTH_VALUE = 1024;
	/**
	 * Valoarea maxima a proprietatii {@link #getMaxTextLength()}.
	 */
	public static final int MAX_TEXT_LENGTH_VALUE = 2048;
	/**
	 * Valoarea maxima a proprietatii {@link #getMaxArrayLength()}.
	 */
	public static final int MAX_ARRAY_LENGTH_VALUE = 100;
	/**
	 * 0 when a parent variable is targeted, which is the default left by the identifier
	 * constructors; otherwise one of the section constants 1 to 4, which no constructor checks.
	 */
	private int type;
	/**
	 * These defaults apply when a constructor without limit arguments is used: dumps of 256 from
	 * offset 1, 25 array items from index 1, and text length 512.
	 */
	private int maxHexDumpLength = 256;
	private int startHexDumpOffset = 1;
	private int maxArrayLength = 25;
	private int startArrayIndex = 1;
	private int maxTextLength = 512;
	private String programName;
	private VariableIdentifier variableIdentifier;

	/**
	 * Used by Message.readMessage to create an empty instance that readData then fills.
	 */
	protected CommandGetVariables() {
		super(Message.ID_COMMAND_GET_VARIABLES);
	}

	private CommandGetVariables(String threadName, String programName) {
		super(Message.ID_COMMAND_GET_VARIABLES, threadName);
		this.programName = programName;
	}

	/**
	 * Shared by the public constructors with limits: each maximum must be in 1 to its MAX_*_VALUE
	 * constant and each start must be positive, else IllegalArgumentException; startArrayOffset is
	 * stored as startArrayIndex.
	 */
	private CommandGetVariables(String threadName, String programName,
			int maxHexDumpLength, int startHexDumpOffset, int maxArrayLength,
			int startArrayOffset, int maxTextLength) {
		this(threadName, programName);
		if (maxHexDumpLength <= 0)
			throw new IllegalArgumentException("maxHexDumpLength must be > 0");
		if (maxHexDumpLength > MAX_HEX_DUMP_LENGTH_VALUE)
			throw new IllegalArgumentException("maxHexDumpLength must be <= "
					+ MAX_HEX_DUMP_LENGTH_VALUE);
		if (startHexDumpOffset <= 0)
			throw new IllegalArgumentException("startHexDumpOffset must be > 0");
		if (maxArrayLength <= 0)
			throw new IllegalArgumentException("maxArrayLength must be > 0");
		if (maxArrayLength > MAX_ARRAY_LENGTH_VALUE)
			throw new IllegalArgumentException("maxArrayLength must be <= "
					+ MAX_ARRAY_LENGTH_VALUE);
		if (startArrayOffset <= 0)
			throw new IllegalArgumentException("startArrayOffset must be > 0");
		if (maxTextLength <= 0)
			throw new IllegalArgumentException("maxTextLength must be > 0");
		if (maxTextLength > MAX_TEXT_LENGTH_VALUE)
			throw new IllegalArgumentException("maxTextLength must be <= "
					+ MAX_TEXT_LENGTH_VALUE);
		this.maxHexDumpLength = maxHexDumpLength;
		this.startHexDumpOffset = startHexDumpOffset;
		this.maxArrayLength = maxArrayLength;
		this.startArrayIndex = startArrayOffset;
		this.maxTextLength = maxTextLength;
	}

	public CommandGetVariables(String threadName, String programName,
			VariableIdentifier parentVariable, int maxHexDumpLength,
			int startHexDumpOffset, int maxArrayLength, int startArrayOffset,
			int maxTextLength) {
		this(threadName, programName, maxHexDumpLength, startHexDumpOffset,
				maxArrayLength, startArrayOffset, maxTextLength);
		this.variableIdentifier = parentVariable;
	}

	public CommandGetVariables(String threadName, String programName,
			int type, int maxHexDumpLength, int startHexDumpOffset,
			int maxArrayLength, int startArrayOffset, int maxTextLength) {
		this(threadName, programName, maxHexDumpLength, startHexDumpOffset,
				maxArrayLength, startArrayOffset, maxTextLength);
		this.type = type;
	}

	public CommandGetVariables(String threadName, String programName,
			VariableIdentifier parentVariable) {
		this(threadName, programName);
		this.variableIdentifier = parentVariable;
	}

	/**
	 * Example: ("T", "P", ALL_VARIABLES) gives type 4 with the default limits 256, 1, 25, 1, 512,
	 * and writeData then sends no identifier.
	 */
	public CommandGetVariables(String threadName, String programName, int type) {
		this(threadName, programName);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getMaxHexDumpLength() {
		return maxHexDumpLength;
	}

	public int getStartHexDumpOffset() {
		return startHexDumpOffset;
	}

	public int getMaxArrayLength() {
		return maxArrayLength;
	}

	public int getStartArrayIndex() {
		return startArrayIndex;
	}

	public int getMaxTextLength() {
		return maxTextLength;
	}

	public String getProgramName() {
		return programName;
	}

	public VariableIdentifier getVariableIdentifier() {
		return variableIdentifier;
	}

	/**
	 * Reads the thread part via super, then the program name, the type, the identifier only when
	 * type is 0, and the five limits; values are kept as sent, without the constructor's range
	 * checks.
	 */
	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		programName = readUTF(dis);
		type = dis.readInt();
		if (type == 0) {
			// The cast expects the operand read here to be a VariableIdentifier, so any other
			// operand kind raises ClassCastException.
			variableIdentifier = (VariableIdentifier) Operand.read(dis);
		}
		maxHexDumpLength = dis.readInt();
		startHexDumpOffset = dis.readInt();
		maxArrayLength = dis.readInt();
		startArrayIndex = dis.readInt();
		maxTextLength = dis.readInt();
	}

	/**
	 * Mirror of readData; any change to the field order or to the type-0 condition here must be
	 * matched there.
	 */
	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		writeUTF(dos, programName);
		dos.writeInt(type);
		if (type == 0) {
			variableIdentifier.writeData(dos);
		}
		dos.writeInt(maxHexDumpLength);
		dos.writeInt(startHexDumpOffset);
		dos.writeInt(maxArrayLength);
		dos.writeInt(startArrayIndex);
		dos.writeInt(maxTextLength);
	}

}
