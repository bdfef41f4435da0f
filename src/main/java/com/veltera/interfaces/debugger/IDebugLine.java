package com.veltera.interfaces.debugger;

/**
 * A source line of a program's debug information.
 */
public interface IDebugLine {
	int getLineNumber();
	int getFileIndex();
	int getParagraphId();
	boolean isInDeclaratives();
}
