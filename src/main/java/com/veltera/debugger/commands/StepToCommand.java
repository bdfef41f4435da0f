package com.veltera.debugger.commands;

/**
 * This class represents the "to" debugger command: "to" command is issued when user wants to
 * continue execution until a given line number is reached.
 */
public class StepToCommand implements DebugCommand {
    private static final long serialVersionUID = 1L;
	public static final String rcsid = "$Id: StepToCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";
	public static final int ID = 12;
	public static final String SHORT_DESCRIPTION = " : continue execution until the given line number is reached";
	public static final String STRING_ID = "to";
	public static final String HELP_PAGE = "to.html";
	/**
	 * The usage shows the file name as optional, after the required line number.
	 */
	public static final String USAGE =  "usage:" + eol +
										"   to line-number [file-name]" + eol ;
	private int lineNo;
	private String filename;
	private int fileIndex;

	/**
	 * Leaves lineNo and fileIndex at 0 and filename null, the field defaults.
	 */
	public StepToCommand() {
		super();
	}

	/**
	 * Stores the target as given; the line number, file name and fileIndex are not checked.
	 */
	public StepToCommand(int l, String file, int fileIndex) {
		super();
		lineNo = l;
		filename = file;
		this.fileIndex = fileIndex;
	}

	
	public int getFileIndex() {
		return fileIndex;
	}

	public int getLineNumber() {
		return lineNo;
	}
	
	public String getFilename() {
		return filename;
	}
	

	/**
	 * @return the 'int' identification code for this command
	 */
	public int getId() {
		return ID;
	}

	/**
	 * @return the command string identification
	 */
	public String getStringId() {
		return STRING_ID;
	}

	/**
	 * @return the short description to list command
	 */
	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}

	/**
	 * Returns the help text for the command
	 *
	 * @return a String describing the command syntax, or null if none
	 * exists.
	 */
	public String getUsage() {
		return USAGE;
	}

	/**
	 * Returns the HTML page containing command documentation to show to user
	 *
	 * @return HTML page associated with command
	 */
	public String getHelpPage() {
		return HELP_PAGE;
	}

	public boolean isWholeWord() {
		return false;
	}

}
