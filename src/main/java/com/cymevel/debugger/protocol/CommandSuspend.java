package com.cymevel.debugger.protocol;

/**
 * Command-ul SUSPEND: the thread name alone.
 */
public class CommandSuspend extends CommandThread {

	protected CommandSuspend() {
		super(Message.ID_COMMAND_SUSPEND);
	}

	public CommandSuspend(String threadName) {
		super(Message.ID_COMMAND_SUSPEND, threadName);
	}
}
