package com.veltera.debugger.commands;

import com.veltera.debugger.Expression;

/**
 * A breakpoint at a line or a paragraph. It is paired with a monitor command or with a condition,
 * never both, because each constructor sets at most one of them. The no-arg constructor builds a
 * listing request (break -l) instead.
 */
public class SetBreakpointCommand extends BreakpointCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: SetBreakpointCommand.java,v 1.4 2007/03/01 12:54:13 devuser Exp $";

	private boolean listing;
	private boolean enabled;
	private SetMonitorCommand monitorCommand;
	private Expression condition;

	/** The command unique ID */
	public static final int ID               = 0;

	/** String Command ID */
	public static final String STRING_ID     = "break";
	public static final String SHORT_DESCRIPTION =
					" : set a breakpoint at a line or in a method";

	public static final String USAGE =
		" usage:" + DebugCommand.eol +
		"   " + "break" + " [" + "-d" + "] line-number|paragraph [cobolfile]" +
		" [when variable-name [=|!=|<|>|<=|>=] const]" + eol +
		"or " + "break" + " " + "-l" + " (to list breakpoints)" + eol;
	public static final String HELP_PAGE =
					"break.html";

	/**
	 * Initialize a new SetBreakpointCommand object.
	 *
	 * @param file the name of the file where the breakpoint is set
	 * @param fileIndex the index of file where the breakpoint is set
	 * @param prog the name of the program/class containing <code>line</code>
	 * @param line the number of the line where the breakpoint has to be set
	 * @param method passed on to the superclass
	 * @param enabled specifies if the breakpoint is enabled
	 */
	public SetBreakpointCommand(int line, String file, int fileIndex, String prog, boolean enabled, String method) {
		// The cast picks the monitor overload. A bare null would match both the SetMonitorCommand
		// and the Expression overloads, and the call would not compile.
		this(line, file, fileIndex, prog, enabled, method, (SetMonitorCommand)null);
	}

	/**
	 * Initialize a new SetBreakpointCommand object.
	 *
	 * @param file the name of the file where the breakpoint is set
	 * @param fileIndex the index of file where the breakpoint is set
	 * @param prog the name of the program/class containing <code>line</code>
	 * @param line the number of the line where the breakpoint has to be set
	 * @param method passed on to the superclass
	 * @param enabled specifies if the breakpoint is enabled
	 * @param monitorCommand the monitor-command associated to this breakpoint
	 */
	public SetBreakpointCommand(int line, String file, int fileIndex, String prog,
								boolean enabled, String method, SetMonitorCommand monitorCommand) {
		super(line, file, fileIndex, prog, method);
		this.enabled = enabled;
		this.monitorCommand = monitorCommand;
	}

	/**
	 * Initialize a new SetBreakpointCommand object.
	 *
	 * @param file the name of the file where the breakpoint is set
	 * @param fileIndex the index of file where the breakpoint is set
	 * @param prog the name of the program/class containing <code>line</code>
	 * @param line the number of the line where the breakpoint has to be set
	 * @param method passed on to the superclass
	 * @param enabled specifies if the breakpoint is enabled
	 * @param condition the condition associated to this breakpoint
	 */
	public SetBreakpointCommand(int line, String file, int fileIndex, String prog,
								boolean enabled, String method, Expression condition) {
		// Condition form: getMonitorCommand() returns null for instances built here.
		super(line, file, fileIndex, prog, method);
		this.enabled = enabled;
		this.condition = condition;
	}

	/**
	 * Initialize a new SetBreakpointCommand object.
	 *
	 * @param par the name of the paragraph where the breakpoint is set
	 * @param file the name of the file where the breakpoint is set
	 * @param fileIndex the index of file where the breakpoint is set
	 * @param prog the name of the program/class containing <code>par</code>
	 * @param enabled specifies if the breakpoint is enabled
	 * @param method passed on to the superclass
	 */
	public SetBreakpointCommand(String par, String file, int fileIndex, String prog,
								boolean enabled, String method) {
		// The cast is needed here for the same overload reason as in the line constructor.
		this(par, file, fileIndex, prog, enabled, method, (SetMonitorCommand)null);
	}

	/**
	 * Initialize a new SetBreakpointCommand object.
	 *
	 * @param par the name of the paragraph where the breakpoint is set
	 * @param file the name of the file where the breakpoint is set
	 * @param fileIndex the index of <code>file</code>
	 * @param prog the name of the program/class containing <code>par</code>
	 * @param enabled specifies if the breakpoint is enabled
	 * @param method passed on to the superclass
	 * @param condition the condition associated to this breakpoint
	 */
	public SetBreakpointCommand(String par, String file, int fileIndex, String prog,
								boolean enabled, String method, Expression condition) {
		// Condition form for a paragraph: getMonitorCommand() returns null.
		super(par, file, fileIndex, prog, method);
		this.enabled = enabled;
		this.condition = condition;
	}

	/**
	 * Initialize a new SetBreakpointCommand object.
	 *
	 * @param par the name of the paragraph where the breakpoint is set
	 * @param file the name of the file where the breakpoint is set
	 * @param fileIndex the index of <code>file</code>
	 * @param prog the name of the program/class containing <code>par</code>
	 * @param enabled specifies if the breakpoint is enabled
	 * @param method passed on to the superclass
	 * @param monitorCommand the monitor-command associated to this breakpoint
	 */
	public SetBreakpointCommand(String par, String file, int fileIndex, String prog,
								boolean enabled, String method, SetMonitorCommand monitorCommand) {
		// Monitor form for a paragraph: getCondition() returns null.
		super(par, file, fileIndex, prog, method);
		this.enabled = enabled;
		this.monitorCommand = monitorCommand;
	}

	public SetBreakpointCommand() {
		super(0, null, -1, null, null);
		listing = true;
	}

	/**
	 * True only for instances built by the no-arg constructor.
	 */
	public boolean isListing() {
		return listing;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Null unless an Expression constructor was used, and always null for listing requests.
	 */
	public Expression getCondition() {
		return condition;
	}

	/**
	 * Null for listing requests, for condition breakpoints, and for the six-argument constructors.
	 */
	public SetMonitorCommand getMonitorCommand() {
		return monitorCommand;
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
