package com.veltera.logger;

import java.io.PrintStream;

/**
 * Writes the runtime's trace lines, each with its thread's name.
 */
public class Logger {
	private volatile PrintStream out;

	Logger(PrintStream out) {
		this.out = out;
	}

	/** Points this logger, and whoever holds it, at another stream. */
	void setOut(PrintStream out) {
		this.out = out;
	}

	public void info(String msg) {
		out.println(Thread.currentThread().getName() + ": " + msg);
	}
}
