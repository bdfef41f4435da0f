package com.cymevel.debugger.protocol;

/**
 * Command-ul STEP OUT PARAGRAPH: the thread name alone.
 */
public class CommandStepOutParagraph extends CommandThread {

	protected CommandStepOutParagraph() {
		super(Message.ID_COMMAND_STEP_OUT_PARAGRAPH);
	}

	public CommandStepOutParagraph(String threadName) {
		super(Message.ID_COMMAND_STEP_OUT_PARAGRAPH, threadName);
	}
}
