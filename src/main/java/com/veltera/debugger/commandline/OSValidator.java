/*
 * Tells the host system apart: Windows by the run-time's own test, and Unix-like systems by
 * substrings of the lower-cased os.name property.
 */
package com.veltera.debugger.commandline;

/**
 * Which operating system the debugger runs on.
 */
public class OSValidator {
    public static boolean isWindows() {
        return com.veltera.rts.OSValidator.isWindows();
    }

    public static boolean isUnix() {
        String os = System.getProperty("os.name").toLowerCase();
        return os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0 || os.indexOf("aix") >= 0 || os.indexOf("mac") >= 0
                || os.indexOf("sunos") >= 0;
    }
}
