/*
 * Keeps debugger commands in a Properties table under the keys "breakpoint.N" and "monitor.N",
 * with N counting from 0. Storing takes the first free N, and listing walks N upward.
 */
package com.veltera.debugger;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * A debug session file: the command lines that set its breakpoints and monitors again, under
 * numbered keys.
 */
public class SessionProperties extends Properties {

	private static final String BREAKPOINT = "breakpoint.";
	private static final String MONITOR = "monitor.";

	public Enumeration breakpointKeys() {
		return keys(BREAKPOINT);
	}

	public Enumeration monitorKeys() {
		return keys(MONITOR);
	}

	private Enumeration keys(String prefix) {
		Vector v = new Vector();
		// The walk stops at the first missing number, so with keys 0, 1 and 3 only 0 and 1 are
		// listed.
		for (int i = 0; containsKey(prefix + i); i++)
			v.addElement(prefix + i);
		return v.elements();
	}

	public void storeBreakpoint(Breakpoint bp) {
		store(BREAKPOINT, bp.getDebugCommand());
	}

	public void storeMonitor(Watch w) {
		store(MONITOR, w.getDebugCommand());
	}

	private void store(String prefix, String command) {
		int i = 0;
		// Example: with breakpoint.0 and breakpoint.1 set, the next one goes under breakpoint.2.
		while (containsKey(prefix + i))
			i++;
		setProperty(prefix + i, command);
	}
}
