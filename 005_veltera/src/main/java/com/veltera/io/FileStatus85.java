package com.veltera.io;

/**
 * The FILE STATUS values of ANSI COBOL 85 for what a file operation ends with. The setting
 * "file.status" names the class that gives them (this one, or a subclass).
 */
public class FileStatus85 {
	public static final int OK = 0, AT_END = 1, NOT_FOUND = 2, NO_PERMISSION = 3, OPEN_ERROR = 4,
		ALREADY_OPEN = 5, NOT_OPEN = 6, NOT_INPUT = 7, NOT_OUTPUT = 8, IO_ERROR = 9;
	private static final String[] codes = {"00", "10", "35", "37", "30", "41", "42", "47", "48", "30"};

	public String status(int event) {
		return codes[event];
	}
}
