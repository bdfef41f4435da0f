package com.veltera.debugger.commands;

/**
 * This class represents the "thread" debugger command: "thread" command is issued when user wants to
 * select the current thread to debug or to list all the running threads.
 */
public class ThreadCommand implements DebugCommand {
    private static final long serialVersionUID = 1L;
	public static final String rcsid = "$Id: ThreadCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";
	public static final int ID = 16;
	public static final String SHORT_DESCRIPTION = " : choose thread to debug";
	public static final String STRING_ID = "thread";
	public static final String HELP_PAGE = "thread.html";
	public static final String USAGE =  "usage:" + eol +
										"   thread threadname" + eol +
										"or thread " + "-l" +
										" (to list threads)" + eol;
	
	private String threadName;
	/**
	 * True only for commands built with the no-argument constructor.
	 */
	private boolean listing;

	/**
	 * Constructs a ThreadCommand to choose a thread to debug
	 * 
	 * @param th the name of the thread
	 */
	public ThreadCommand(String th) {
		// listing stays false, so this command selects the named thread.
		super();
		threadName = th;
	}

	/**
	 * Constructs a ThreadCommand which list all threads
	 */
	public ThreadCommand() {
		// threadName stays null here, which is what getThreadName reports while listing.
		super();
		listing = true;
	}
	
	/**
	 * @return the name of the thread to debug, null if listing
	 */
	public String getThreadName() {
		return threadName;
	}
	
	/**
	 * @return true if the command is a listing command
	 */
	public boolean isListing() {
		// Only this flag tells the two modes apart, so a null name passed to the other constructor
		// still gives a non-listing command.
		return listing;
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
