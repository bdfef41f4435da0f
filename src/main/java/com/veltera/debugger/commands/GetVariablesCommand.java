/*
 * Requests either the variables below a parent variable or those of one category (working-storage,
 * linkage, file or all), with limits on how much of each value to return. The limit-taking public
 * constructors delegate to a private one that runs check before storing the limits. Invalid limits
 * therefore throw IllegalArgumentException before the parent or type is set. The one-argument
 * constructors keep the field defaults without calling check. A null parent is rejected with
 * NullPointerException, while any int is accepted as a type.
 */
package com.veltera.debugger.commands;

import com.veltera.debugger.VarName;

public class GetVariablesCommand implements DebugCommand {

	private static final long serialVersionUID = 1L;

	public static final int ID = 43;

	/**
	 * Category codes for getType; a command built from a parent variable leaves type at 0, which
	 * matches none of them.
	 */
	public static final int WORKING_STORAGE_VARIABLES = 1;
	public static final int LINKAGE_VARIABLES = 2;
	public static final int FILE_VARIABLES = 3;
	public static final int ALL_VARIABLES = 4;

	/**
	 * Upper bounds enforced by check; every limit and offset also has a lower bound of 1.
	 */
	public static final int MAX_HEX_DUMP_LENGTH_VALUE = 1024;
	public static final int MAX_TEXT_LENGTH_VALUE = 2048;
	public static final int MAX_ARRAY_LENGTH_VALUE = 100;

	private VarName parentVariable;
	private int type;

    /**
     * Defaults used by the one-argument constructors, all within the check bounds: hex dump length
     * 256 of at most 1024, 25 of at most 100 array items, and 2048/4 = 512 text characters, with
     * both offsets starting at 1.
     */
    private int maxHexDumpLength = 256;
    private int startHexDumpOffset = 1;
    private int maxArrayLength = 25;
    private int startArrayOffset = 1;
    private int maxTextLength = MAX_TEXT_LENGTH_VALUE/4;

	/**
	 * Private, so limits only reach an instance through the public overloads, which add a parent
	 * or type after this constructor has validated and stored the limits.
	 */
	private GetVariablesCommand(
		int maxHexDumpLength,
		int startHexDumpOffset,
		int maxArrayLength,
		int startArrayOffset,
                int maxTextLength) {
		check(
			maxHexDumpLength,
			startHexDumpOffset,
			maxArrayLength,
			startArrayOffset,
            maxTextLength);
		this.maxHexDumpLength = maxHexDumpLength;
		this.startHexDumpOffset = startHexDumpOffset;
		this.maxArrayLength = maxArrayLength;
		this.startArrayOffset = startArrayOffset;
        this.maxTextLength = maxTextLength;
	}

	/**
	 * Rejects null explicitly, so getParentVariable is non-null for every command built from this
	 * constructor.
	 */
	public GetVariablesCommand(VarName parentVariable) {
		if (parentVariable == null) {
			throw new NullPointerException("parentVariable cannot be null");
		}
		this.parentVariable = parentVariable;
	}

	/**
	 * Accepts any int without comparing it to the category constants; getParentVariable stays
	 * null.
	 */
	public GetVariablesCommand(int type) {
		this.type = type;
	}

	public GetVariablesCommand(
		VarName parentVariable,
		int maxHexDumpLength,
		int startHexDumpOffset,
		int maxArrayLength,
		int startArrayOffset,
                int maxTextLength) {
		// The limits are validated before the null check, so bad limits combined with a null
		// parent raise IllegalArgumentException rather than NullPointerException.
		this(
			maxHexDumpLength,
			startHexDumpOffset,
			maxArrayLength,
			startArrayOffset,
                         maxTextLength);
		if (parentVariable == null) {
			throw new NullPointerException("parentVariable cannot be null");
		}
		this.parentVariable = parentVariable;
	}

	public GetVariablesCommand(
		int type,
		int maxHexDumpLength,
		int startHexDumpOffset,
		int maxArrayLength,
		int startArrayOffset,
                int maxTextLength) {
		// Limits are validated first, then the type is stored unchecked.
		this(
			maxHexDumpLength,
			startHexDumpOffset,
			maxArrayLength,
			startArrayOffset,
                        maxTextLength);
		this.type = type;
	}

	/**
	 * Tests each value in turn and throws at the first violation; e.g. (256, 1, 150, 1, 512)
	 * passes the hex checks and fails with "maxArrayLength must be <= 100". Offsets have only a
	 * lower bound. Because the method is protected and called from the constructor, a subclass
	 * override changes what the constructors accept.
	 */
	protected void check(
		int maxHexDumpLength,
		int startHexDumpOffset,
		int maxArrayLength,
		int startArrayOffset,
                int maxTextLength) {
		if (maxHexDumpLength <= 0) {
			throw new IllegalArgumentException("maxHexDumpLength must be > 0");
		}

		if (maxHexDumpLength > MAX_HEX_DUMP_LENGTH_VALUE) {
			throw new IllegalArgumentException(
				"maxHexDumpLength must be <= "+MAX_HEX_DUMP_LENGTH_VALUE);
		}

		if (startHexDumpOffset <= 0) {
			throw new IllegalArgumentException("startHexDumpOffset must be > 0");
		}

		if (maxArrayLength <= 0) {
			throw new IllegalArgumentException("maxArrayLength must be > 0");
		}
        if (maxArrayLength > MAX_ARRAY_LENGTH_VALUE) {
            throw new IllegalArgumentException("maxArrayLength must be <= "+MAX_ARRAY_LENGTH_VALUE);
        }
        
		if (startArrayOffset <= 0) {
			throw new IllegalArgumentException("startArrayOffset must be > 0");
		}

		if (maxTextLength <= 0) {
			throw new IllegalArgumentException("maxTextLength must be > 0");
		}
		
		if (maxTextLength > MAX_TEXT_LENGTH_VALUE) {
			throw new IllegalArgumentException("maxTextLength must be <= "+MAX_TEXT_LENGTH_VALUE);
		}
        
	}

	public VarName getParentVariable() {
		return parentVariable;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return ID;
	}

	/**
	 * Returns "???" here and in the three following methods, so only getId distinguishes this
	 * command.
	 */
	public String getStringId() {
		return "???";
	}

	public String getShortDescription() {
		return "???";
	}

	public String getUsage() {
		return "???";
	}
	public String getHelpPage() {
		return "???";
	}

	public boolean isWholeWord() {
		return false;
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

	public int getStartArrayOffset() {
		return startArrayOffset;
	}

	public int getMaxTextLength() {
		return maxTextLength;
	}
}
