package com.cymevel.debugger.protocol;

/**
 * These values travel as plain ints in ResponseThread messages. Both ends must agree on each
 * number, so existing values must not be renumbered.
 */
public interface ThreadState
{
	/**
	 * Normal state of a thread.
	 */
	public static final int STATE_RUNNING  = 0;
	
	/** 
	 * Thread is paused, waiting a command from the debugger client.
	 */
	public static final int STATE_PAUSED  = 1;

	/**
	 * Thread is performing a step command.
	 *  This constant indicates a type of state. 
	 */
	public static final int STATE_PERFORMING_COMMAND_STEP = 2;

	/** 
	 * Thread is performing a step over command.
	 *  This constant indicates a type of state. 
	 */
	public static final int STATE_PERFORMING_COMMAND_STEP_OVER = 3;

	/** 
	 * Thread is performing a step out (current) paragraph command.
	 *  This constant indicates a type of state. 
	 */
	public static final int STATE_PERFORMING_COMMAND_STEP_OUT_PARAGRAPH = 4;

	/** 
	 * Thread is performing a step out (current) program command.
	 *  This constant indicates a type of state. 
	 */
	public static final int STATE_PERFORMING_COMMAND_STEP_OUT_PROGRAM = 5;

	/**
	 * Thread is performing a continue command.
	 *  This constant indicates a type of state.
	 */
	public static final int STATE_PERFORMING_COMMAND_CONTINUE = 6;

	/**
	 * The thread state during the suspend phase.
	 */
	public static final int STATE_SUSPENDING = 7;

}
