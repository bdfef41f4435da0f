package com.veltera.io;

/**
 * The FILE STATUS values of ANSI COBOL 85 for what a file operation ends with. The setting
 * "file.status" names the class that gives them (this one, or a subclass).
 */
public class FileStatus85 {
	public static final int OK = 0, AT_END = 1, NOT_FOUND = 2, NO_PERMISSION = 3, OPEN_ERROR = 4,
		ALREADY_OPEN = 5, NOT_OPEN = 6, NOT_INPUT = 7, NOT_OUTPUT = 8, IO_ERROR = 9, OPTIONAL_MISSING = 10,
		DUPLICATE_ALTERNATE = 11, SEQUENCE_ERROR = 12, DUPLICATE_KEY = 13, KEY_NOT_FOUND = 14, NO_NEXT = 15,
		NO_PRIOR_READ = 16, RECORD_LENGTH = 17, NOT_I_O = 18, BOUNDARY = 19;
	private static final String[] codes = {"00", "10", "35", "37", "30", "41", "42", "47", "48", "30", "05",
		"02", "21", "22", "23", "46", "43", "44", "49", "24"};

	public String status(int event) {
		return codes[event];
	}
}
