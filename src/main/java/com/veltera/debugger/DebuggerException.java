package com.veltera.debugger;

/**
 * An error of the debugger client, by its id in the message table, or a usage text.
 */
public class DebuggerException extends Exception {

	private static final String[] MESSAGES = {
		"Error",
		"Internal error",
		"Unknown command",
		"Ambiguous command",
		"File not found",
		"Syntax error",
		"Unknown variable",
	};

	private final int id;

	public DebuggerException(int id) {
		this(id, null);
	}

	public DebuggerException(int id, String extra) {
		super(message(id) + (extra != null ? " " + extra : ""));
		this.id = id;
	}

	/** A usage text: a syntax error that shows how the command is written. */
	public DebuggerException(String msg) {
		super(msg);
		this.id = 5;
	}

	private static String message(int id) {
		switch (id) {
		case 33:
			return "Command not available in this mode:";
		case 35:
			return "Type mismatch in evaluation";
		default:
			return id >= 0 && id < MESSAGES.length ? MESSAGES[id] : "Error " + id;
		}
	}

	public int getErrorId() {
		return id;
	}
}
