/*
 * Holds the debugger's bookkeeping for one execution thread: its current state, the data for a
 * pending request, a step counter, a jump target and a stack of active programs. Each program on
 * that stack holds its own paragraph stack, and getPositionStack flattens both levels into
 * protocol Position objects for the client. The nested state enum gives each state a flag for
 * whether the client is still waiting on a command, and a numeric code sent to the client. The
 * setters do no checking, so the caller decides the order in which state, step count and request
 * fields change.
 */
package com.cymevel.vcobol.debug;

import com.cymevel.debugger.protocol.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DebugThreadInfo {
	/**
	 * The flag is true for states in which the client is still waiting for an answer to a command
	 * it issued.
	 */
	public enum DebugThreadState {
		
		/**
		 * RUNNING and PAUSED are the only constants built with false, so they are the only states
		 * where no command reply is pending.
		 */
		RUNNING(false), PAUSED(false), 
		
		PERFORMING_COMMAND_STEP(true), PERFORMING_COMMAND_STEP_OVER(true),					
		PERFORMING_COMMAND_STEP_OVER_PAUSING(true), 		
		PERFORMING_COMMAND_STEP_OUT_PARAGRAPH(true), PERFORMING_COMMAND_STEP_OUT_PARAGRAPH_PAUSING(true),
		PERFORMING_COMMAND_STEP_OUT_PROGRAM(true), PERFORMING_COMMAND_STEP_OUT_PROGRAM_PAUSING(true),		
		PERFORMING_COMMAND_CONTINUE(true), PERFORMING_COMMAND_JUMP(true),
		
				
		SUSPENDING(true);
		
		private final boolean clientAwaitingResponse;
		
		private DebugThreadState(boolean clientAwaitingResponse) {
			this.clientAwaitingResponse = clientAwaitingResponse;
		}
		
		public boolean isClientAwaitingResponse() {
			return clientAwaitingResponse;
		}
		
		/**
		 * @return the state code sent to the debugger client
		 */
		public int getProtocolState() {
			int ret;
			// Several constants share a code, so the client cannot tell them apart: STEP_OVER and
			// STEP_OVER_PAUSING both give 3, and CONTINUE and JUMP both give 6.
			switch(this) {
			case RUNNING : ret = 0; break;
			case PAUSED : ret = 1; break;
			case PERFORMING_COMMAND_STEP : ret = 2; break;
			case PERFORMING_COMMAND_STEP_OVER :
			case PERFORMING_COMMAND_STEP_OVER_PAUSING: ret = 3; break;
			case PERFORMING_COMMAND_STEP_OUT_PARAGRAPH: 
			case PERFORMING_COMMAND_STEP_OUT_PARAGRAPH_PAUSING: ret = 4; break;
			case PERFORMING_COMMAND_STEP_OUT_PROGRAM: 
			case PERFORMING_COMMAND_STEP_OUT_PROGRAM_PAUSING: ret = 5; break;			
			case PERFORMING_COMMAND_CONTINUE:
			case PERFORMING_COMMAND_JUMP: ret = 6; break;
			case SUSPENDING: ret = 7; break;
			// Every current constant has a case, so this is reached only if a constant is added
			// without one.
			default: throw new UnsupportedOperationException();
			}
			
			return ret;
		}
		
	}
		
	private DebugThreadState state;
	
	/**
	 * Until their setters run, these report false and null.
	 */
	private boolean requestIssued = false;
	private String requestDebuggableProgramName = null;
	private Debuggable requestDebuggable = null;
	
	private String name;
	/**
	 * The constructor leaves these unset, so they start at 0, 0 and false.
	 */
	private int stepsRemaining;
	private int jumpParagraphId;
	private boolean allowJump;
	private Stack<DebugProgram> debugProgramStack;
		
	public DebugThreadInfo(String name) {
		this.debugProgramStack = new Stack<DebugProgram>();
		// Every thread starts RUNNING with an empty program stack.
		this.state = DebugThreadState.RUNNING;
		
		this.name = name;
	}
	
	public DebugThreadState getState() {
		return state;
	}	
	
	public void setState(DebugThreadState state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public int getStepsRemaining() {
		return stepsRemaining;
	}
	public void setStepsRemaining(int stepsRemaining) {
		this.stepsRemaining = stepsRemaining;
	}
	/**
	 * Returns the live stack, not a copy, so changes affect this thread's state.
	 */
	public Stack<DebugProgram> getDebugProgramStack() {
		return this.debugProgramStack;
	}
	/**
	 * Stack iterates from the bottom, so the outermost program comes first, each followed by its
	 * paragraphs. Two programs holding 2 and 1 paragraphs give 3 positions.
	 */
	public List getPositionStack() {
		ArrayList ret = new ArrayList();
		for (DebugProgram dp : this.debugProgramStack) {
			for (DebugParagraphPosition dpp : dp.getDebugParagraphStack()) {
				// One Position per paragraph entry, pairing the enclosing program's name with that
				// paragraph's name, file number and line number.
				Position p = new Position(dp.getProgramName(), dpp.getParagraphName(), dpp.getFileNumber(), dpp.getLineNumber());
				ret.add(p);
			}		
		}
		return ret;
	}
	
	public void setRequestDebuggableProgramName(String requestDebuggableProgramName) {
		this.requestDebuggableProgramName = requestDebuggableProgramName;
	}
	public void setRequestIssued(boolean requestIssued) {
		this.requestIssued = requestIssued;
	}				
	
	public boolean isRequestIssued() {
		return requestIssued;
	}
	
	public Debuggable getRequestDebuggable() {
		return requestDebuggable;
	}
	
	public String getRequestDebuggableProgramName() {
		return requestDebuggableProgramName;
	}		

	public void setRequestDebuggable(Debuggable requestDebuggable) {
		this.requestDebuggable = requestDebuggable;
	}	
	
	public int getJumpParagraphId() {
		return jumpParagraphId;
	}

	public void setJumpParagraphId(int jumpParagraphId) {
		this.jumpParagraphId = jumpParagraphId;
	}
	
	public boolean isAllowJump() {
		return allowJump;
	}
	
	public void setAllowJump(boolean allowJump) {
		this.allowJump = allowJump;
	}
	
	public boolean isClientAwaitingResponse() {
		// Follows the current state's flag, so PAUSED gives false and SUSPENDING gives true.
		return state.isClientAwaitingResponse();
	}
}
