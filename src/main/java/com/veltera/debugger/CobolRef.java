package com.veltera.debugger;

/**
 * A place in a program's COBOL source, as its debug information gives it.
 */
public interface CobolRef {
	int lineNo();

	String filename();

	String progname();

	int getFileIndex();
}
