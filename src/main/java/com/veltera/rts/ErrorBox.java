package com.veltera.rts;

/**
 * Shows a program's failure to the user: on SYSERR, with the COBOL call stack.
 */
public class ErrorBox {
	public static void show(Exception e) {
		new LayoutExceptionCobol(e, new DumpCreator()).printStackTrace(null);
	}
}
