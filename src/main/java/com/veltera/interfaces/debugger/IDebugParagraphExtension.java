package com.veltera.interfaces.debugger;

/**
 * A paragraph or section of a program's debug information, with the Java method that runs it.
 */
public interface IDebugParagraphExtension {
	String getParagraphName();
	String getMethodName();
	int getLineNumber();
	int getFileIndex();
	boolean isInDeclaratives();
	boolean isSection();
}
