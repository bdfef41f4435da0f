package com.veltera.rts;

/**
 * Which operating system the runtime runs on.
 */
public class OSValidator {
	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}
}
