package com.cymevel.debugger.protocol;

/**
 * Command-ul CONTINUE: the thread name alone.
 */
public class CommandContinue extends CommandThread {

	protected CommandContinue() {
		super(Message.ID_COMMAND_CONTINUE);
	}

	public CommandContinue(String threadName) {
		super(Message.ID_COMMAND_CONTINUE, threadName);
	}
}
