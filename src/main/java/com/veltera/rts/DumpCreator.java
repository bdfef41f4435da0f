package com.veltera.rts;

import java.io.PrintStream;

/**
 * Writes the state of the run unit when a program fails: the active calls of the thread, the
 * running one first.
 */
public class DumpCreator {
	public void dump(PrintStream out) {
		for (VelteraCall c : Factory.getActiveCalls()) {
			out.println("\tat program " + (c instanceof WithName ? ((WithName) c).getName() : c.getClass().getName()));
		}
	}
}
