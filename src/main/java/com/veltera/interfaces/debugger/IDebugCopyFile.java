package com.veltera.interfaces.debugger;

/**
 * A COPY statement of a program's debug information.
 */
public interface IDebugCopyFile {
	String getParentFileName();
	int getCopyStatementLineNumber();
	String getCopyFileName();
}
