/*
 * An immutable record of a label's name, id, file and line numbers and declaratives flag, set once
 * by the constructor and only read afterwards.
 */
package com.cymevel.vcobol.compiler;

/**
 * Where a paragraph or section starts, for the debugger.
 */
public class DebugLabel {

    private final String labelName;
    private final int id;
    private final int fileNumber;
    private final int lineNumber;
    private final boolean declaratives;

    /**
     * The id comes fourth, after the file and line numbers, unlike the field order; swapped int
     * arguments would still compile.
     */
    public DebugLabel(String labelName, int fileNumber, int lineNumber, int id, boolean declaratives) {
        this.labelName = labelName;
        this.id = id;
        this.fileNumber = fileNumber;
        this.lineNumber = lineNumber;
        this.declaratives = declaratives;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getId() {
        return id;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public boolean isDeclaratives() {
        return declaratives;
    }
}
