/*
 * Captures one variant of the list command: a line range with an optional file, a file listing, a
 * query of the list size, or setting the list size. The range constructors fill fromLine and
 * toLine. The static factories Get, FileList and Set start from the empty constructor and raise a
 * single flag each, so no instance has more than one of set, get and fileList true.
 */
package com.veltera.debugger.commands;

public class ListCommand implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: ListCommand.java,v 1.2 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 8;
	public static final String SHORT_DESCRIPTION =
					" : display source code";

	/** String Command ID */
	public static final String STRING_ID     = "list";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"list.html";


	public static final String USAGE =
					"usage:" + eol +
					"   list [fromLine[,toLine]]" + eol +
					"or list -f" + eol +
					"or list -get" + eol +
					"or list -set listsize" + eol +
					"or list +" + eol +
					"or list -";

	/**
	 * -1 marks a bound that was not given. The no-argument constructor and the factories leave
	 * both bounds at -1, and the one-argument constructor leaves toLine at -1.
	 */
	private int fromLine = -1;
	private int toLine = -1;
	private boolean set;
	private boolean get;
	private boolean fileList;
	/**
	 * Meaningful only when set is true; otherwise it stays 0.
	 */
	private int listSize;
	private String fileName;

	public ListCommand() {}

	public ListCommand(int from) {
		this.fromLine = from;
	}

	public ListCommand(int from, int to) {
		this.fromLine = from;
		this.toLine = to;
	}

	public ListCommand(int from, int to, String file) {
		this.fromLine = from;
		this.toLine = to;
		this.fileName = file;
	}

	public static ListCommand Get() {
		ListCommand Return = new ListCommand();
		Return.get = true;
		return Return;
	}

	public static ListCommand FileList() {
		ListCommand Return = new ListCommand();
		Return.fileList = true;
		return Return;
	}

	/**
	 * Example: Set(20) yields set true and listSize 20, with fromLine and toLine still -1 and
	 * fileName null.
	 */
	public static ListCommand Set(int listSize) {
		ListCommand Return = new ListCommand();
		Return.set = true;
		Return.listSize = listSize;
		return Return;
	}

	public String getHelpPage() {
		return HELP_PAGE;
	}

	public int getFromLine() {
		return fromLine;
	}

	public int getToLine() {
		return toLine;
	}

	public int getListSize() {
		return listSize;
	}

	public boolean isGet() {
		return get;
	}

	public boolean isSet() {
		return set;
	}

	public boolean isFileList() {
		return fileList;
	}

	public String getFileName() {
		return fileName;
	}

	public int getId() {
		return ID;
	}

	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}

	public String getStringId() {
		return STRING_ID;
	}

	public String getUsage() {
		return USAGE;
	}

	public boolean isWholeWord() {
		return false;
	}
}
