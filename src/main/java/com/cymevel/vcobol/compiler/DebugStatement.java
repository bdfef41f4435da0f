/*
 * An immutable record of a statement's file and line numbers, paragraph id and declaratives flag,
 * which compareTo orders by file number, then by line number.
 */
package com.cymevel.vcobol.compiler;

/**
 * Where a statement starts, for the debugger; ordered by file, then line.
 */
public class DebugStatement implements Comparable<DebugStatement> {

    private final int fileNumber;
    private final int lineNumber;
    private final int paragraphId;
    private final boolean declaratives;

    public DebugStatement(int fileNumber, int lineNumber, int paragraphId, boolean declaratives) {
        this.fileNumber = fileNumber;
        this.lineNumber = lineNumber;
        this.paragraphId = paragraphId;
        this.declaratives = declaratives;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public boolean isDeclaratives() {
        return declaratives;
    }

    public int compareTo(DebugStatement o) {
        if (fileNumber != o.fileNumber)
            return fileNumber < o.fileNumber ? -1 : 1;
        // Within one file only the line counts: two statements on the same line compare 0 whatever
        // their paragraph ids or flags.
        return lineNumber < o.lineNumber ? -1 : lineNumber == o.lineNumber ? 0 : 1;
    }
}
