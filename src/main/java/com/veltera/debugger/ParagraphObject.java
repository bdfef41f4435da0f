package com.veltera.debugger;

import java.io.Serializable;

/**
 * One frame of the perform stack: a paragraph of a program, at a line of a file.
 */
public class ParagraphObject implements Serializable {

	private final String name;
	private final String progName;
	private final int line;
	private final String file;

	public ParagraphObject(String name, String progName, int line, String file) {
		this.name = name;
		this.progName = progName;
		this.line = line;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public String getProgName() {
		return progName;
	}

	public int getLine() {
		return line;
	}

	public String getFile() {
		return file;
	}

}
