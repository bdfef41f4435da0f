package com.cymevel.debugger.protocol;

/**
 * Command-ul STEP OVER: the thread name alone.
 */
public class CommandStepOver extends CommandThread {

	protected CommandStepOver() {
		super(Message.ID_COMMAND_STEP_OVER);
	}

	public CommandStepOver(String threadName) {
		super(Message.ID_COMMAND_STEP_OVER, threadName);
	}
}
