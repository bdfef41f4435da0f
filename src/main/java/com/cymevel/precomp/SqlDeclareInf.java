package com.cymevel.precomp;

/**
 * An EXEC SQL BEGIN/END DECLARE SECTION found in the source: its last line (the part holding it
 * and its first line are not kept).
 */
public class SqlDeclareInf {

	private int endLine = -1;

	public SqlDeclareInf(String part, int line) {
	}

	public void setEndLine(int line) {
		endLine = line;
	}
}
