package com.cymevel.debugger.protocol;

/**
 * Command-ul STEP OUT PROGRAM: the thread name alone.
 */
public class CommandStepOutProgram extends CommandThread {

	protected CommandStepOutProgram() {
		super(Message.ID_COMMAND_STEP_OUT_PROGRAM);
	}

	public CommandStepOutProgram(String threadName) {
		super(Message.ID_COMMAND_STEP_OUT_PROGRAM, threadName);
	}
}
