package com.cymevel.vcobol.debug;

import com.cymevel.vcobol.VCobolRuntime;

import java.io.IOException;

/**
 * What a program compiled for debugging (-d) calls: one hook at program entry and exit, at each
 * paragraph and at each statement. They hand on to the run-time's DebugListener, started by
 * startListener; without one they do nothing and let every statement run.
 * <p>
 * statement and enterParagraph return false while a JUMP to a line passes over code that must be
 * skipped, and may throw JumpException to a program that supports jumps (DebuggableExtension).
 * A line number past 32767 comes in two parts, line / 32768 and line % 32768.
 */
public final class Debug {

	private static DebugListener listener;

	private Debug() {
	}

	/**
	 * Starts the listener on port (0: any free port). runDebug 2 holds each thread at its first
	 * hook until a debugger attaches; 1 lets it run.
	 */
	public static synchronized DebugListener startListener(int port, int runDebug) throws IOException {
		if (listener == null) {
			listener = new DebugListener(port, runDebug);
			listener.start();
		}
		return listener;
	}

	public static synchronized DebugListener getListener() {
		return listener;
	}

	public static void enterProgram(int fileNumber, int lineNumber) {
		DebugListener l = getListener();
		if (l != null) {
			l.registerThread();
			l.enterProgram(fileNumber, lineNumber);
		}
	}

	/**
	 * The thread is no longer the debugger's when its outermost program ends.
	 */
	public static void exitProgram() {
		DebugListener l = getListener();
		if (l != null) {
			l.exitProgram();
			if (VCobolRuntime.getRunUnit().getCallStackDepth() <= 1)
				l.unregisterThread();
		}
	}

	public static boolean statement(int fileNumber, int lineNumber) {
		DebugListener l = getListener();
		return l == null || l.statement(fileNumber, lineNumber);
	}

	/**
	 * STOP: the debugger takes the thread before it stops.
	 */
	public static boolean stop() {
		DebugListener l = getListener();
		return l == null || l.stop();
	}

	public static boolean enterParagraph(String paragraphName, int fileNumber, int lineNumber) {
		return enterParagraphExt(paragraphName, fileNumber, lineNumber, false);
	}

	public static boolean enterParagraph(String paragraphName, int fileNumber, int lineHigh, int lineLow) {
		return enterParagraphExt(paragraphName, fileNumber, lineHigh * 32768 + lineLow, false);
	}

	public static boolean enterParagraphExt(String paragraphName, int fileNumber, int lineNumber, boolean declaratives) {
		DebugListener l = getListener();
		return l == null || l.enterParagraph(paragraphName, fileNumber, lineNumber, declaratives);
	}

	public static boolean enterParagraphExt(String paragraphName, int fileNumber, int lineHigh, int lineLow, boolean declaratives) {
		return enterParagraphExt(paragraphName, fileNumber, lineHigh * 32768 + lineLow, declaratives);
	}

	public static void exitParagraph(String paragraphName) {
		DebugListener l = getListener();
		if (l != null)
			l.exitParagraph(paragraphName);
	}
}
