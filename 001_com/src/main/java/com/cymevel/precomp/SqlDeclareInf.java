package com.cymevel.precomp;

/**
 * An EXEC SQL BEGIN/END DECLARE SECTION found in the source: the part holding it, its first and
 * last lines.
 */
public class SqlDeclareInf {

	private String part;

	private int initLine;

	private int endLine = -1;

	public SqlDeclareInf(String part, int line) {
		this.part = part;
		this.initLine = line;
	}

	public void setEndLine(int line) {
		endLine = line;
	}
}
