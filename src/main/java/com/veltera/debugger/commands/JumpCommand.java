/*
 * Carries the arguments of the jump command, chosen by which constructor is used: either a line
 * number with its file name and file index, or a paragraph name. The fields of the form not chosen
 * keep their Java defaults, so a consumer must check which form it was given.
 */
package com.veltera.debugger.commands;

public class JumpCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	private int lineNo;
	private int fileIndex;
	private String fileName;
	private String paragraphName;

	/** The command unique ID */
	public static final int ID               = 29;
	public static final String SHORT_DESCRIPTION =
					" : jump to the selected line or paragraph";
	/** String Command ID */
	public static final String STRING_ID     = "jump";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"jump.html";
	public static final String USAGE =
					"usage:" + eol +
					"   jump line-number|paragraph-name" + eol;

	public JumpCommand() {
	}

	/**
	 * Line form. The paragraph name stays null.
	 */
	public JumpCommand(int line, String fileName, int index) {
		this.lineNo = line;
		this.fileName = fileName;
		this.fileIndex = index;
	}

	/**
	 * Paragraph form. lineNo and fileIndex stay 0 and fileName stays null, so a zero line number
	 * alone does not tell the two forms apart.
	 */
	public JumpCommand(String paragraph) {
		this.paragraphName = paragraph;
	}

	public String getFilename() {
		return fileName;
	}

	public int getFileIndex() {
		return fileIndex;
	}

	public int getLineNumber() {
		return lineNo;
	}

	public String getParagraphName() {
		return paragraphName;
	}

	public int getId() {
		return ID;
	}

	public String getStringId() {
		return STRING_ID;
	}

	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}

	public String getUsage() {
		return USAGE;
	}

	public String getHelpPage() {
		return HELP_PAGE;
	}

	public boolean isWholeWord() {
		return false;
	}
}
