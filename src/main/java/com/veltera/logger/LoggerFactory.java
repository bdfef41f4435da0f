package com.veltera.logger;

import com.veltera.rts.Config;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Hands out the logger for a trace level: none (null) unless the setting ".tracelevel" reaches
 * it. The trace goes to the file of ".logfile", else to SYSERR.
 */
public class LoggerFactory {
	/** The trace level from which a program compiled with -d traces its paragraphs' entries and exits. */
	public static final int TR_P_STACK = 4;

	private static String logFile;
	private static Logger logger;
	private static PrintStream logStream;

	public static int getTraceLevel() {
		return Config.getProperty(".tracelevel", 0);
	}

	public static synchronized Logger get(int level) {
		if (getTraceLevel() < level) {
			return null;
		}
		String file = Config.getProperty(".logfile", null);
		if (logger == null || file != null && !file.equals(logFile)) {
			logFile = file;
			PrintStream old = logStream;
			try {
				logStream = file == null ? null : new PrintStream(new FileOutputStream(file, true), true);
			} catch (IOException e) {
				logStream = null;
			}
			if (logger == null) {
				logger = new Logger(logStream == null ? System.err : logStream);
			} else {
				logger.setOut(logStream == null ? System.err : logStream);
			}
			if (old != null) {
				old.close();
			}
		}
		return logger;
	}
}
