/*
 * Base for breakpoint commands that hold a source location: a file name, a file index, a program
 * name and an absolute path, plus either a line number or a paragraph name. Subclasses set these
 * through one of the two constructors and read them with the getters.
 */
package com.veltera.debugger.commands;

public abstract class BreakpointCommand implements DebugCommand
{
	private static final long serialVersionUID = 13L;
	
	int lineNo;
	int fileIndex;
	String paragraph;
	String filename;
	String progName;
	private String absolutePath;

	/**
	 * Line form: paragraph is left null here.
	 */
	public BreakpointCommand
	(
		int line,
		String file,
		int fileIndex,
		String prog,
		String path
	)
	{
        lineNo = line;
        filename = file;
        progName = prog;
        absolutePath = path;
        this.fileIndex = fileIndex;
    }

	/**
	 * Paragraph form: lineNo is not set here and stays 0, so getLineNumber returns 0.
	 */
	public BreakpointCommand
	(
		String par,
		String file,
		int fileIndex,
		String prog,
		String path
	)
	{
        paragraph = par;
        filename  = file;
        progName  = prog;
        absolutePath = path;
        this.fileIndex = fileIndex;
    }

    public int getFileIndex()
    {
		return fileIndex;
	}

	public int getLineNumber()
	{
		return lineNo;
	}

	public String getFilename()
	{
		return filename;
	}

	public String getProgName()
	{
		return progName;
	}

	public String getParagraph()
	{
		return paragraph;
	}
	
	public String getPath()
	{
		return absolutePath;
	}
}
