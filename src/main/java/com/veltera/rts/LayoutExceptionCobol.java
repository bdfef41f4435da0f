package com.veltera.rts;

import java.io.PrintStream;

/**
 * An exception as a COBOL user reads it: its message, the programs it went through, then its
 * Java stack.
 */
public class LayoutExceptionCobol {
	private final Throwable e;
	private final DumpCreator dump;

	public LayoutExceptionCobol(Throwable e, DumpCreator dump) {
		this.e = e;
		this.dump = dump;
	}

	/**
	 * null prints on SYSERR.
	 */
	public void printStackTrace(PrintStream out) {
		if (out == null) {
			out = System.err;
		}
		out.println(e);
		dump.dump(out);
		e.printStackTrace(out);
	}
}
