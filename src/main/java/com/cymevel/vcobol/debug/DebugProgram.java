package com.cymevel.vcobol.debug;

import java.util.Stack;

/**
 * One frame of a thread's program stack: the program, its paragraph stack, and the mark set by
 * STEP OUT PROGRAM to stop once the thread leaves it.
 */
public class DebugProgram {

	private final Debuggable debuggable;
	private final String programName;
	private final Stack<DebugParagraphPosition> debugParagraphStack = new Stack<DebugParagraphPosition>();
	private boolean mark;

	public DebugProgram(Debuggable debuggable, String programName) {
		this.debuggable = debuggable;
		this.programName = programName;
	}

	public Debuggable getDebuggable() {
		return debuggable;
	}

	public String getProgramName() {
		return programName;
	}

	public Stack<DebugParagraphPosition> getDebugParagraphStack() {
		return debugParagraphStack;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}
}
