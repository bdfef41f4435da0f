package com.cymevel.debugger.protocol;

/**
 * Parent of all commands that the debugger client sends to the runtime.
 */
public abstract class Command extends Message {

	public Command(int id) {
		super(id);
	}
}
