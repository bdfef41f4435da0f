/*
 * Drives a line-oriented debugger. A typed command is split by DebugTM and mapped to a numeric id.
 * Some commands are answered here from static view state: source listing, text search, stack-frame
 * browsing, help and session files. The others go through a parse method that builds a
 * DebugCommand, which processCommand(DebugCommand) hands to the writer thread before reading the
 * DebugResponse from the reader thread. Responses to commands that move execution pass through
 * update, which rewrites the stopped position, the selection and the paragraph stack. A connection
 * made by invokeRemote must exist before any command is sent, and one launch method starts a child
 * JVM running this class's main, which opens the debug listener.
 */
package com.veltera.debugger;

import com.veltera.debugger.commands.AutoOffCommand;
import com.veltera.debugger.commands.AutoOnCommand;
import com.veltera.debugger.commands.ClearBreakpointCommand;
import com.veltera.debugger.commands.ClearMonitorCommand;
import com.veltera.debugger.commands.ConnectCommand;
import com.veltera.debugger.commands.ContinueCommand;
import com.veltera.debugger.commands.CurrentLineCommand;
import com.veltera.debugger.commands.DebugCommand;
import com.veltera.debugger.commands.DirectoryCommand;
import com.veltera.debugger.commands.DisplayCommand;
import com.veltera.debugger.commands.DownCommand;
import com.veltera.debugger.commands.EnvCommand;
import com.veltera.debugger.commands.ExitCommand;
import com.veltera.debugger.commands.FindBackwardsCommand;
import com.veltera.debugger.commands.FindForwardsCommand;
import com.veltera.debugger.commands.FindFromTopCommand;
import com.veltera.debugger.commands.FirstExLineCommand;
import com.veltera.debugger.commands.FirstLineCommand;
import com.veltera.debugger.commands.GCCommand;
import com.veltera.debugger.commands.GetInfoCommand;
import com.veltera.debugger.commands.GetThreadsCommand;
import com.veltera.debugger.commands.HelpCommand;
import com.veltera.debugger.commands.JumpCommand;
import com.veltera.debugger.commands.LastLineCommand;
import com.veltera.debugger.commands.LetCommand;
import com.veltera.debugger.commands.ListCommand;
import com.veltera.debugger.commands.LoadCommand;
import com.veltera.debugger.commands.MemoryCommand;
import com.veltera.debugger.commands.ProgramBreakpointCommand;
import com.veltera.debugger.commands.QuitCommand;
import com.veltera.debugger.commands.RepeatFindCommand;
import com.veltera.debugger.commands.RunCommand;
import com.veltera.debugger.commands.SaveCommand;
import com.veltera.debugger.commands.SetBreakpointCommand;
import com.veltera.debugger.commands.SetMonitorCommand;
import com.veltera.debugger.commands.ShowLineCommand;
import com.veltera.debugger.commands.StackInfoCommand;
import com.veltera.debugger.commands.StepIntoCommand;
import com.veltera.debugger.commands.StepOutParagraphCommand;
import com.veltera.debugger.commands.StepOutProgramCommand;
import com.veltera.debugger.commands.StepOverCommand;
import com.veltera.debugger.commands.StepToCommand;
import com.veltera.debugger.commands.StringCommand;
import com.veltera.debugger.commands.SuspendCommand;
import com.veltera.debugger.commands.ThreadCommand;
import com.veltera.debugger.commands.TraceOffCommand;
import com.veltera.debugger.commands.TraceOnCommand;
import com.veltera.debugger.commands.UpCommand;
import com.veltera.rts.Config;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DebuggerInvoker implements DebuggerConstants {
	public final String rcsid = "$Id: DebuggerInvoker.java,v 1.26 2008/12/02 11:20:15 devuser Exp $";
	/**
	 * Falls back to "\n" when the property is missing. Every message built here ends with it, and
	 * a find result puts its caret row after it so the carets print under the matched line.
	 */
	private final static String eol = System.getProperty("line.separator",
			"\n");
	/**
	 * Reader side of the connection: each sent command reads its answer from its getResponse. It
	 * is null until invokeRemote succeeds and is reset to null by exitDebug.
	 */
	private static OutputChild outputThread;
	/**
	 * Writer side: every outgoing command is passed to its setCommand, and outside WP mode
	 * putInput forwards program input through it.
	 */
	private static InputChild inputThread;
	private static ErrorChild errorThread;
	/**
	 * Child JVM started by a launch method. The shutdown hook and exitDebug destroy it, putInput
	 * writes to its stdin in WP mode, and while it is non-null isRunning reports true.
	 */
	private static Process process;
	/**
	 * Cleared at the start of every invokeRemote, so a failed connect leaves it null; invokeRemote
	 * and isRunning both test that.
	 */
	private static Socket dbgSocket;
	/**
	 * Only info code 221 is stored under these keys. invokeRemote seeds an entry from the first
	 * response, and getInfo refreshes it when a code 64 request reports a newer timestamp.
	 */
	private static Hashtable debugInfos = new Hashtable(); // key: class name + "$" + info code,
															// value: DebugResponse
	private static boolean checkFileOfBreakpoints = true;
	/**
	 * Base name of the default session file mainClass + ".isd" used by load and save. It is set
	 * from the first response's class name in invokeRemote, or from the first thread response's
	 * last program; while it is null, string concatenation makes the default "null.isd".
	 */
	private static String mainClass;
	/**
	 * Kept between run commands because parseRun replaces it only when arguments follow, so a bare
	 * run reuses the last list; it is null before any run with arguments.
	 */
	private static String[] programArgs;
	/**
	 * An empty input line runs this string again. Load replays stored lines through
	 * processCommand(String), so after a load it holds the last replayed line.
	 */
	private static String lastCmdString;
	/**
	 * Line where the program is stopped, set by update. The show-line, current-line and list
	 * commands pair it with currFile.
	 */
	private static int currLine = 1;
	/**
	 * Index into parStack of the frame shown by up or down. -1 means none is chosen yet, so the
	 * first up or down after a stop selects the last element.
	 */
	private static int selStackFrameIndex = -1;
	/**
	 * Paragraph stack from the last stopping response. getStackInfo0 prints it in index order with
	 * growing indentation, and up and down list its frames.
	 */
	private static ParagraphObject[] parStack;
	/**
	 * Last line of the last listing, or the line of the last find hit. A bare list continues at
	 * selLine + 1, and a forward find starts on this line.
	 */
	private static int selLine = 1;
	/**
	 * First line of the last listing; "list -" and "list -n" count back from it.
	 */
	private static int startSelLine = 1;
	/**
	 * File that list, find and the line navigation commands work on. update and setCurrFile reset
	 * it to the stopped file, and a successful listing sets it to the listed file.
	 */
	private static String selFile = "";
	/**
	 * Offset in selLine just past the last find match, so a repeated search moves past that match
	 * instead of hitting it again. update and the first, last, current and first-executable line
	 * commands reset it to 0.
	 */
	private static int selPos = 0;
	/**
	 * Search text of the last find. Repeat find (id 34) searches for it again without reading new
	 * text.
	 */
	private static String lastFind;

	private static String currFile = "";
	/**
	 * Debug info given through setInfo. It supplies the file names, paragraphs and copy files used
	 * by paragraph listing, file listing and first/last line navigation; while it is null those
	 * commands fail or fall back to the selected or current file.
	 */
	private static DebugResponse.DebugInfo info;

	/**
	 * Default number of lines a listing shows. "list -set n" changes it and "list -get" reports
	 * it.
	 */
	private static int listSize = 5;
	/**
	 * Set true by a successful connection in invokeRemote.
	 */
	private static boolean isRemoteDebugging = false;
	/**
	 * Selects the WP protocol path. In this mode breakpoint conditions parse as monitor commands,
	 * save asks for two lists, putInput writes to the child's stdin, and run and env are refused.
	 */
	private static boolean isWPRemoteDebugging = false;

	/**
	 * Search and navigation commands plus directory. They head defCommands, and help lists them
	 * after the standard ones.
	 */
	private final static DebugCommand[] graphCommands = {
			new FindForwardsCommand(), new FindBackwardsCommand(),
			new FindFromTopCommand(), new RepeatFindCommand(),
			new FirstLineCommand(), new LastLineCommand(),
			new CurrentLineCommand(), new FirstExLineCommand(),
			new AutoOnCommand(), new AutoOffCommand(),
			new DirectoryCommand() };

	public final static DebugCommand[] standardCommands = {
			new ClearBreakpointCommand(), new ClearMonitorCommand(),
			new ContinueCommand(), new DisplayCommand(), new EnvCommand(),
			new ExitCommand(), new GCCommand(), new HelpCommand(),
			new LetCommand(), new ListCommand(), new LoadCommand(),
			new MemoryCommand(), new ProgramBreakpointCommand(),
			new QuitCommand(), new RunCommand(), new SaveCommand(),
			new SetBreakpointCommand(), new SetMonitorCommand(),
			new ShowLineCommand(), new StackInfoCommand(),
			new StepIntoCommand(), new StepOutParagraphCommand(),
			new StepOutProgramCommand(), new StepOverCommand(),
			new StepToCommand(), new ThreadCommand(), new TraceOnCommand(),
			new TraceOffCommand(), new SuspendCommand(),
			new JumpCommand(), new UpCommand(), new DownCommand() };

	/**
	 * Recognised through defCommands, but help leaves it out.
	 */
	private final static DebugCommand[] internalCommands = { new GetInfoCommand() };

	/**
	 * Command table handed to DebugTM in processCommand(String) for looking up the command word.
	 * The static block below fills it; because static initialisers run in text order, the three
	 * source arrays already exist when it runs.
	 */
	public final static DebugCommand[] defCommands = new DebugCommand[graphCommands.length
			+ standardCommands.length + internalCommands.length];

	static {
		// Kills a launched child JVM if this JVM exits while process still holds it.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				if (process != null)
					process.destroy();
			}
		});

		// Copies the graph, standard and internal commands back to back, matching the length
		// computed for defCommands.
		System.arraycopy(graphCommands, 0, defCommands, 0, graphCommands.length);
		System.arraycopy(standardCommands, 0, defCommands, graphCommands.length,
				standardCommands.length);
		System.arraycopy(internalCommands, 0, defCommands, graphCommands.length
				+ standardCommands.length, internalCommands.length);
	}

	public static void setCheckFileOfBreakpoints(boolean b) {
		checkFileOfBreakpoints = b;
	}

	/**
	 * Entry point for a typed line. An empty line repeats the previous one, and any other line is
	 * remembered. The delimiter set makes ':', '=', '+', ',' and '"' separate tokens, which
	 * parseFilename, parseLet and LineSpec rely on. A DebuggerException from parsing comes back as
	 * a response with its error id and message. An id the switch does not handle comes back as
	 * error 1 "Internal error".
	 */
	public static com.veltera.debugger.DebugResponse processCommand(String str) {
		if (str.equals(""))
			str = lastCmdString;
		else
			lastCmdString = str;

		DebugTM tm = new DebugTM(str, " ,;(:=)+*\"<>", defCommands);
		String commandString = tm.getToken();
		try {
			return processCommand(tm.getCommand(commandString), tm);
		} catch (DebuggerException de) {
			return new DebugResponse(de.getErrorId(), de.getMessage() + eol);
		} catch (IllegalArgumentException iae) {
			return new DebugResponse(1, "Internal error: "
					+ commandString + eol);
		}
	}

	/**
	 * Runs one command by id. Local commands answer from this class's state; the rest go through a
	 * parse method and processCommand(DebugCommand). -1 yields null, meaning no response, and an
	 * unlisted id throws IllegalArgumentException. The ids are the same ones used by parseCommand
	 * and update.
	 */
	public static com.veltera.debugger.DebugResponse processCommand(
			int cmd, DebugTM tm) throws DebuggerException,
			IllegalArgumentException {
		com.veltera.debugger.DebugResponse result = null;
		switch (cmd) {
		case -1:
			result = null;
			break;
		case 0:
			result = setBreakpoint(tm);
			break;
		case 1:
			result = continue0();
			break;
		case 2:
			result = run(tm);
			break;
		case 3:
			result = stepInto(tm);
			break;
		case 4:
			result = stepOver();
			break;
		case 5:
			result = display(tm);
			break;
		case 6:
			result = let(tm);
			break;
		case 7:
			result = getLine();
			break;
		case 8:
			result = list(tm);
			break;
		case 9:
			result = clearBreakpoint(tm);
			break;
		case 10:
			result = stepOutOfParagraph();
			break;
		case 11:
			result = stepOutOfProgram();
			break;
		case 12:
			result = stepToLine(tm);
			break;
		case 13:
			result = setMonitor(tm);
			break;
		case 14:
			result = clearMonitor(tm);
			break;
		case 15:
			result = getStackInfo();
			break;
		case 16:
			result = switchThread(tm);
			break;
		case 17:
			result = traceOn(tm);
			break;
		case 18:
			result = traceOff();
			break;
		case 19:
			result = setProgramBreakpoint(tm);
			break;
		case 20:
			result = help(tm);
			break;
		case 21:
			result = quit();
			break;
		case 22:
			result = load(tm);
			break;
		case 23:
			result = save(tm);
			break;
		case 24:
			result = gc();
			break;
		case 25:
			result = memory();
			break;
		case 26:
			result = env(tm);
			break;
		case 27:
			result = exit();
			break;
		case 28:
			result = processCommand(new SuspendCommand());
			break;
		case 29:
			result = jump(tm);
			break;
		case 30:
			result = getInfo(tm);
			break;
		case 31:
			result = find(tm, false, false, cmd);
			break;
		case 32:
			result = find(tm, true, false, cmd);
			break;
		case 33:
			result = find(tm, false, true, cmd);
			break;
		case 34:
			result = find(false, false, cmd);
			break;
		case 35:
			result = firstLine();
			break;
		case 36:
			result = lastLine();
			break;
		case 37:
			result = currLine();
			break;
		case 38:
			result = firstExecLine();
			break;
		// Auto-on and auto-off produce no response on this path; parseCommand builds their command
		// objects.
		case 39:
		case 40:
			break;
		case 44:
			result = up();
			break;
		case 45:
			result = down();
			break;
		case 46:
			result = directory(parseDirectory(tm));
			break;
		default:
			throw new IllegalArgumentException();
		}
		return result;
	}

	/**
	 * Only commands that move execution refresh the stopped position: continue, run, step into,
	 * step over, step out of paragraph or program, step to, suspend, jump, and a thread switch
	 * that is not a listing. Every other response is returned unchanged, and null stays null.
	 */
	private static com.veltera.debugger.DebugResponse update(
			DebugCommand cmd, com.veltera.debugger.DebugResponse resp) {
		if (resp == null)
			return null;

		switch (cmd.getId()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 10:
		case 11:
		case 12:
		case 28:
		case 29:
			update(resp);
			break;
		case 16:
			if (!((ThreadCommand) cmd).isListing()) {
				update(resp);
			}
			break;
		default:
		}
		return resp;
	}

	/**
	 * Builds the command object for an id without sending it, using the same ids as
	 * processCommand(int, DebugTM). Unlike that switch it returns commands for auto-on and
	 * auto-off (39, 40), and save (23) gets a SaveCommand with no file name.
	 */
	public static DebugCommand parseCommand(int cmd, DebugTM tm)
			throws DebuggerException, IllegalArgumentException {
		DebugCommand result = null;
		switch (cmd) {
		case -1:
			result = null;
			break;
		case 0:
			result = parseSetBreakpoint(tm);
			break;
		case 1:
			result = new ContinueCommand();
			break;
		case 2:
			result = parseRun(tm);
			break;
		case 3:
			result = new StepIntoCommand();
			break;
		case 4:
			result = new StepOverCommand();
			break;
		case 5:
			result = parseDisplay(tm);
			break;
		case 6:
			result = parseLet(tm);
			break;
		case 7:
			result = new ShowLineCommand();
			break;
		case 8:
			result = parseList(tm);
			break;
		case 9:
			result = parseClearBreakpoint(tm);
			break;
		case 10:
			result = new StepOutParagraphCommand();
			break;
		case 11:
			result = new StepOutProgramCommand();
			break;
		case 12:
			result = parseStepToLine(tm);
			break;
		case 13:
			result = parseSetMonitor(tm);
			break;
		case 14:
			result = parseClearMonitor(tm);
			break;
		case 15:
			result = new StackInfoCommand();
			break;
		case 16:
			result = parseSwitchThread(tm);
			break;
		case 17:
			result = parseTraceOn(tm);
			break;
		case 18:
			result = new TraceOffCommand();
			break;
		case 19:
			result = parseSetProgramBreakpoint(tm);
			break;
		case 20:
			result = parseHelp(tm);
			break;
		case 21:
			result = new QuitCommand();
			break;
		case 22:
			result = parseLoad(tm);
			break;
		case 23:
			result = new SaveCommand();
			break;
		case 24:
			result = new GCCommand();
			break;
		case 25:
			result = new MemoryCommand();
			break;
		case 26:
			result = parseEnv(tm);
			break;
		case 27:
			result = new ExitCommand();
			break;
		case 28:
			result = new SuspendCommand();
			break;
		case 29:
			result = parseJump(tm);
			break;
		case 30:
			result = new GetInfoCommand();
			break;
		case 31:
			result = new FindForwardsCommand(parseFind(tm));
			break;
		case 32:
			result = new FindBackwardsCommand(parseFind(tm));
			break;
		case 33:
			result = new FindFromTopCommand(parseFind(tm));
			break;
		case 34:
			result = new RepeatFindCommand();
			break;
		case 35:
			result = new FirstLineCommand();
			break;
		case 36:
			result = new LastLineCommand();
			break;
		case 37:
			result = new CurrentLineCommand();
			break;
		case 38:
			result = new FirstExLineCommand();
			break;
		case 39:
			result = parseAutoOn(tm);
			break;
		case 40:
			result = new AutoOffCommand();
			break;
		case 44:
			result = new UpCommand();
			break;
		case 45:
			result = new DownCommand();
			break;
		case 46:
			result = parseDirectory(tm);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return result;
	}

	/**
	 * Replaces the debug info used for paragraph lookup and navigation; null disables those paths.
	 */
	public static void setInfo(DebugResponse.DebugInfo i) {
		info = i;
	}

	private static void update(com.veltera.debugger.DebugResponse resp) {
		int rc = resp.getReturnCode();
		if (rc == 0 || rc == 101 || rc == 102) {
			if (resp.getLine() > 0)
				currLine = resp.getLine();

			if (resp.getLastFile() != null && resp.getLastFile().length() > 0)
				currFile = selFile = resp.getLastFile();

			parStack = resp.getParStack();
			// up and down start again from the new stack's top
			selStackFrameIndex = -1;
			// The selection follows the stop, so the next list or find starts at the stopped line,
			// and a find begins at the start of that line.
			setSelLine(currLine);
			selPos = 0;
			StringBuffer msg = new StringBuffer(resp.getMessage());
			if (rc == 102)
				msg.insert(0, "+ at " + showLine(resp.getOldLine(), resp
						.getOldFile()));

			msg.append(showLine(currLine, currFile));
			resp.setMessage(msg.toString());
		}
	}

	private static com.veltera.debugger.DebugResponse gc() {
		return processCommand(new GCCommand());
	}

	private static com.veltera.debugger.DebugResponse memory() {
		return processCommand(new MemoryCommand());
	}

	/**
	 * The name starts at the first non-blank token and takes the rest of the line through
	 * getAllToken, which also returns delimiter tokens, so a name containing '=' or ':' stays
	 * whole. With no name the usage error is raised.
	 */
	private static DebugCommand parseEnv(DebugTM tm)
			throws DebuggerException {
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(EnvCommand.USAGE);

		String key = tk;
		tk = tm.getAllToken();
		while (tk != null) {
			key += tk;
			tk = tm.getAllToken();
		}

		return new EnvCommand(key);
	}

	private static com.veltera.debugger.DebugResponse env(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseEnv(tm));
	}

	/**
	 * "-l" in any case asks for the thread list through the argument-less ThreadCommand; any other
	 * token names the thread to switch to.
	 */
	private static DebugCommand parseSwitchThread(DebugTM tm)
			throws DebuggerException {
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(ThreadCommand.USAGE);

		String newThread = tk;
		if (newThread.equalsIgnoreCase("-l")) {
			return new ThreadCommand();
		}
		return new ThreadCommand(newThread);
	}

	private static com.veltera.debugger.DebugResponse switchThread(DebugTM tm)
			throws DebuggerException {
		ThreadCommand tc = (ThreadCommand) parseSwitchThread(tm);
		return processCommand(tc);
	}

	/**
	 * Without an argument the file is mainClass + ".isd". Otherwise the rest of the line is joined
	 * with its delimiters and trimmed, so a name containing colons or quotes stays whole.
	 */
	private static DebugCommand parseLoad(DebugTM tm) {
		String filename = mainClass + ".isd";
		String tk = tm.getAllToken();
		if (tk != null) {
			StringBuffer sb = new StringBuffer(tk);
			while ((tk = tm.getAllToken()) != null)
				sb.append(tk);

			filename = sb.toString().trim();
		}
		return new LoadCommand(filename);
	}

	/**
	 * Reads the session file and replays each stored breakpoint line, then each monitor line,
	 * through processCommand(String) as if typed. Only the last response that carries a breakpoint
	 * or monitor list is kept for the result. A missing or unreadable file gives code 18, and the
	 * stream is closed in every case. The answer carries id 22, just as the other local answers
	 * carry their own command ids.
	 */
	private static com.veltera.debugger.DebugResponse load(DebugTM tm) {
		Breakpoint[] bps = null;
		Watch[] ws = null;
		LoadCommand lc = (LoadCommand) parseLoad(tm);
		FileInputStream is = null;
		try {
			is = new FileInputStream(lc.getFilename());
			SessionProperties props = new SessionProperties();
			props.load(is);

			for (Enumeration keys = props.breakpointKeys(); keys
					.hasMoreElements();) {
				com.veltera.debugger.DebugResponse resp0 = processCommand(props
						.getProperty(keys.nextElement().toString()));
				if (resp0 != null && resp0.getBreakpoints() != null)
					bps = resp0.getBreakpoints();
			}

			for (Enumeration keys = props.monitorKeys(); keys.hasMoreElements();) {
				com.veltera.debugger.DebugResponse resp0 = processCommand(props
						.getProperty(keys.nextElement().toString()));
				if (resp0 != null && resp0.getMonitors() != null)
					ws = resp0.getMonitors();
			}
		} catch (IOException e) {
			return new com.veltera.debugger.DebugResponse(18, "- file '"
					+ lc.getFilename() + "' not found" + eol);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
		String msg = "+ loaded information from '" + lc.getFilename() + "'"
				+ eol;
		com.veltera.debugger.DebugResponse resp = new com.veltera.debugger.DebugResponse(0, msg,
				22);
		resp.setBreakpoints(bps);
		resp.setMonitors(ws);
		return resp;
	}

	/**
	 * Uses the same file-name rules as load. In WP mode the lists come from two listing requests:
	 * the argument-less SetBreakpointCommand and SetMonitorCommand, which are what "-l" builds.
	 * Otherwise one SaveCommand returns both lists. A missing response gives code 1 with an empty
	 * message, and a failed write gives code 18.
	 */
	private static com.veltera.debugger.DebugResponse save(DebugTM tm) {
		String filename = mainClass + ".isd";
		String tk = tm.getAllToken();
		if (tk != null) {
			StringBuffer sb = new StringBuffer(tk);
			while ((tk = tm.getAllToken()) != null)
				sb.append(tk);

			filename = sb.toString().trim();
		}

		Breakpoint[] bps = null;
		Watch[] wts = null;
		boolean ok;
		if (isWPRemoteDebugging) {
			com.veltera.debugger.DebugResponse resp1 = processCommand(new SetBreakpointCommand());
			com.veltera.debugger.DebugResponse resp2 = processCommand(new SetMonitorCommand());
			if (ok = resp1 != null && resp2 != null) {
				bps = resp1.getBreakpoints();
				wts = resp2.getMonitors();
			}
		} else {
			com.veltera.debugger.DebugResponse resp = processCommand(new SaveCommand());
			if (ok = resp != null) {
				bps = resp.getBreakpoints();
				wts = resp.getMonitors();
			}
		}
		if (ok) {
			if (!save(filename, bps, wts)) {
				String err = "- file '" + filename + "' not found" + eol;
				return new com.veltera.debugger.DebugResponse(18, err);
			}
			String msg = "+ saved information in '" + filename + "'" + eol;
			return new com.veltera.debugger.DebugResponse(0, msg, 23);
		} else {
			return new com.veltera.debugger.DebugResponse(1, "");
		}
	}

	/**
	 * Syntax: line [file [-fi n]]. A non-numeric line becomes 0 and an unreadable file index stays
	 * -1, neither raising an error; the file defaults to currFile.
	 */
	private static DebugCommand parseStepToLine(DebugTM tm)
			throws DebuggerException {
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(StepToCommand.USAGE);

		int lineNo = 0;
		try {
			lineNo = Integer.parseInt(tk);
		} catch (NumberFormatException e) {
		}
		String filename = currFile;
		tk = tm.getToken();
		if (tk != null)
			filename = parseFilename(tk, tm);
		tk = tm.getToken();
		int fileIndex = -1;
		if (tk != null && tk.equals("-fi")) {
			try {
				fileIndex = Integer.parseInt(tm.getToken());
			} catch (Exception ex) {
			}
		}

		return new StepToCommand(lineNo, filename, fileIndex);
	}

	/**
	 * Takes the first token of a file name and returns the whole name, reading more tokens when
	 * needed. A plain token followed by ':' and another token is joined, so lib, ':', a.cbl give
	 * "lib:a.cbl". Any other following token is pushed back, because callers may expect "-fi"
	 * there.
	 */
	private static String parseFilename(String tk, DebugTM tm) {
		String file = tk;
		// DebugTM gives a quoted name as one token, quotes kept: "a b.cbl" is the file a b.cbl
		if (file.length() > 1 && file.startsWith("\"") && file.endsWith("\"")) {
			file = file.substring(1, file.length() - 1);
		} else if (file.equals("\"")) {
			file = "";
			tk = tm.getAllToken();
			while (tk != null && !tk.equals("\"")) {
				file += tk;
				tk = tm.getAllToken();
			}
		} else {
			tk = tm.getToken();
			if (tk != null) {
				if (tk.equals(":")) {
					file += tk;
					tk = tm.getToken();
					if (tk != null)
						file += tk;
					else
						tm.ungetToken();
				} else {
					tm.ungetToken();
				}
			}
		}
		return file;
	}

	private static void setSelLine(int l) {
		selLine = l;
	}

	private static com.veltera.debugger.DebugResponse stepToLine(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseStepToLine(tm));
	}

	/**
	 * The condition after "when" is a SetMonitorCommand in WP mode and an Expression otherwise.
	 * parseSetBreakpoint casts it by the same flag, so the two must stay in step.
	 */
	private static Object parseBreakpointCondition(DebugTM tm,
			boolean enabled)
			throws DebuggerException {
		Object ret = null;
		if (isWPRemoteDebugging) {
			ret = parseSetMonitorBreakpointCondition(tm, enabled);
		} else {
			ret = parseExpressionBreakpointCondition(tm, enabled);
		}

		return ret;
	}

	/**
	 * An optional leading "-env" or "-x" sets the matching Expression flag. Any other first token
	 * is pushed back so Expression reads it as part of the expression, and a missing condition
	 * gives the monitor usage error.
	 */
	private static Expression parseExpressionBreakpointCondition(DebugTM tm,
			boolean enabled)
			throws DebuggerException {
		Expression expr = null;

		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(SetMonitorCommand.USAGE);

		boolean env = tk.equalsIgnoreCase("-env");
		boolean hex = tk.equalsIgnoreCase("-x");
		if (!env && !hex) {
			// push back the token
			tm.ungetAllToken();
		}
		expr = new Expression(tm, true, env, hex);

		return expr;
	}

	/**
	 * Syntax: -env name condition, or [-c class] [-x|-e] variable [prop|property name] condition.
	 * Hex together with a property name is error 5, as is a missing class, variable token or
	 * property name. The returned monitor command carries the condition that triggers the
	 * breakpoint.
	 */
	private static SetMonitorCommand parseSetMonitorBreakpointCondition(
			DebugTM tm, boolean enabled)
			throws DebuggerException {
		SetMonitorCommand monCmd = null;
		VarName varname = null;
		Condition cond = null;
		String envProp = null;
		String propName = null;
		String cls = null;
		boolean hex = false;
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(SetMonitorCommand.USAGE);

		if (tk.equalsIgnoreCase("-env")) {
			EnvVarName evn = new EnvVarName(tm);
			envProp = evn.getName();
		} else {
			if (tk.equalsIgnoreCase("-c")) {
				cls = tm.getToken();
				if (cls == null)
					throw new DebuggerException(5);

				tk = tm.getToken();
				if (tk == null)
					throw new DebuggerException(5);
			}

			if (tk.equalsIgnoreCase("-x") || tk.equalsIgnoreCase("-e")) {
				tk = tm.getToken(); // token following -x or -e
				if (tk == null)
					throw new DebuggerException(5);
				hex = true;
			}

			// push back the token
			tm.ungetToken();

			varname = new VarName(tm);

			tk = tm.getToken();
			if (tk != null
					&& (tk.equalsIgnoreCase("prop") || tk
							.equalsIgnoreCase("property"))) {
				if (hex)
					throw new DebuggerException(5);
				propName = tm.getToken();
				if (propName == null)
					throw new DebuggerException(5);
				tk = tm.getToken();
			}

		}
		// Puts back the last token read so that Condition starts at it.
		tm.ungetToken();
		cond = new Condition(tm, hex);

		// Conditions of type 0 or 1 are refused with the breakpoint usage text.
		if (cond.getType() == 0
				|| cond.getType() == 1)
			throw new DebuggerException(SetBreakpointCommand.USAGE);

		if (envProp != null) {
			monCmd = new SetMonitorCommand(envProp, cond, enabled);
		} else {
			if (propName != null) {
				monCmd = new SetMonitorCommand(varname, cls, propName, cond,
						enabled);
			} else {
				monCmd = new SetMonitorCommand(varname, cls, hex, cond, enabled);
			}
			
		}
		return monCmd;
	}

	/**
	 * Syntax: -l lists breakpoints; otherwise [-d] line-or-paragraph [file [-fi n] [program]]
	 * [when condition], where -d creates the breakpoint disabled. A numeric first token is a line
	 * and anything else a paragraph. "when" may stand in the file, program or trailing position,
	 * as in "b 120 a.cbl -fi 2 PROG when X = 1". A bad -fi number is error 5.
	 */
	private static DebugCommand parseSetBreakpoint(DebugTM tm)
			throws DebuggerException {
		int s = tm.countTokens();
		if (s < 1)
			throw new DebuggerException(SetBreakpointCommand.USAGE);

		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(SetBreakpointCommand.USAGE);
		if (tk.equalsIgnoreCase("-l")) {
			return new SetBreakpointCommand();
		}

		boolean enabled = true;
		if (tk.equalsIgnoreCase("-d")) {
			enabled = false;
			tk = tm.getToken();
			if (tk == null)
				throw new DebuggerException(SetBreakpointCommand.USAGE);
		}

		Object cond = null;
		int lineNo = 0;
		String paragraph = "";
		try {
			lineNo = Integer.parseInt(tk);
		} catch (NumberFormatException e) {
			paragraph = tk;
		}

		int fileIndex = -1;
		String progName = null;
		String file = currFile;
		tk = tm.getToken();
		if (tk != null) {
			if (tk.equalsIgnoreCase("when")) {
				cond = parseBreakpointCondition(tm, enabled);
			} else {
				file = parseFilename(tk, tm);
				tk = tm.getToken();
				if (tk != null) {
					if (tk.equals("-fi")) {
						try {
							fileIndex = Integer.parseInt(tm.getToken());
						} catch (Exception ex) {
							throw new DebuggerException(5);
						}
						tk = tm.getToken();
						if (tk != null) {
							if (tk.equalsIgnoreCase("when")) {
								cond = parseBreakpointCondition(tm, enabled);
							} else {
								progName = tk;
							}
						}
					} else {
						if (tk.equalsIgnoreCase("when")) {
							cond = parseBreakpointCondition(tm, enabled);
						} else {
							progName = tk;
						}
					}
				}
			}
		}
		// Picks up a "when" that follows the program name; it is looked for only when no condition
		// was found earlier.
		if (cond == null) {
			tk = tm.getToken();
			if (tk != null && tk.equalsIgnoreCase("when"))
				cond = parseBreakpointCondition(tm, enabled);
		}

		String path = "";
		if (checkFileOfBreakpoints) {
			path = FileLoader.getAbsolutePath(file);
			if (path == null)
				throw new DebuggerException(4,
						"'" + file + "'");
		}

		// A non-zero line selects the line form, otherwise the paragraph form. The condition is
		// cast to the type parseBreakpointCondition produced in the same mode.
		if (isWPRemoteDebugging) {
			return lineNo != 0 ? new SetBreakpointCommand(lineNo, file,
					fileIndex, progName, enabled, path, (SetMonitorCommand) cond)
					: new SetBreakpointCommand(paragraph, file, fileIndex,
							progName, enabled, path, (SetMonitorCommand) cond);
		} else {
			return lineNo != 0 ? new SetBreakpointCommand(lineNo, file,
					fileIndex, progName, enabled, path, (Expression) cond)
					: new SetBreakpointCommand(paragraph, file, fileIndex,
							progName, enabled, path, (Expression) cond);
		}
	}

	/**
	 * Syntax: line [file [-fi n]], or a paragraph. Only the first parseInt can reach the outer
	 * catch, because the -fi parse has its own catch that turns any failure into error 5. So tk
	 * still holds the first token when it becomes the paragraph name; tokens after "-fi n" are not
	 * read.
	 */
	private static DebugCommand parseJump(DebugTM tm)
			throws DebuggerException {
		int s = tm.countTokens();
		if (s < 1)
			throw new DebuggerException(JumpCommand.USAGE);

		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(JumpCommand.USAGE);

		int lineNo = 0;
		String paragraph = "";
		try {
			lineNo = Integer.parseInt(tk);
			int fileIndex = -1;
			String file = currFile;
			tk = tm.getToken();
			if (tk != null) {
				file = parseFilename(tk, tm);
				tk = tm.getToken();
				if (tk != null) {
					if (tk.equals("-fi")) {
						try {
							fileIndex = Integer.parseInt(tm.getToken());
						} catch (Exception ex) {
							throw new DebuggerException(5);
						}
					}
				}
			}
			return new JumpCommand(lineNo, file, fileIndex);
		} catch (NumberFormatException e) {
			paragraph = tk;
			return new JumpCommand(paragraph);
		}
	}

	private static com.veltera.debugger.DebugResponse setBreakpoint(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseSetBreakpoint(tm));
	}

	private static com.veltera.debugger.DebugResponse jump(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseJump(tm));
	}

	/**
	 * Syntax: -a clears all; otherwise line-or-paragraph [file] [-fi n] [program]. The token count
	 * check ensures a first token exists. An unreadable -fi number stays -1, and the next token is
	 * still read as the program name.
	 */
	private static DebugCommand parseClearBreakpoint(DebugTM tm)
			throws DebuggerException {

		int s = tm.countTokens();
		if (s < 1)
			throw new DebuggerException(ClearBreakpointCommand.USAGE);

		int lineNo = 0;
		String paragraph = "";
		String tk = tm.getToken();
		if (tk.equalsIgnoreCase("-a")) {
			return new ClearBreakpointCommand();
		}

		try {
			lineNo = Integer.parseInt(tk);
		} catch (NumberFormatException e) {
			paragraph = tk;
		}
		String file = currFile;
		tk = tm.getToken();
		if (tk != null)
			file = parseFilename(tk, tm);

		String progName = null;
		int fileIndex = -1;
		tk = tm.getToken();
		if (tk != null) {
			if (tk.equals("-fi")) {
				try {
					fileIndex = Integer.parseInt(tm.getToken());
				} catch (Exception ex) {
				}
				progName = tm.getToken();
			} else {
				progName = tk;
			}
		}

		// A paragraph clear resolves the file the way setting a breakpoint does; a line clear
		// sends a null path.
		if (lineNo == 0) {
			String path = "";
			if (checkFileOfBreakpoints) {
				path = FileLoader.getAbsolutePath(file);
				if (path == null)
					throw new DebuggerException(
							4, "'" + file + "'");
			}
			return new ClearBreakpointCommand(paragraph, file, fileIndex,
					progName, path);
		} else {
			return new ClearBreakpointCommand(lineNo, file, fileIndex,
					progName, null);
		}

	}

	private static com.veltera.debugger.DebugResponse clearBreakpoint(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseClearBreakpoint(tm));
	}

	/**
	 * Builds the info request straight from the line. The first token is the numeric code, 0 when
	 * it is missing or not a number, and the second is the class name, which may be null.
	 */
	private static com.veltera.debugger.DebugResponse getInfo(DebugTM tm) {
		int code = 0;
		try {
			code = Integer.parseInt(tm.getToken());
		} catch (Exception ex) {
		}
		String cls = tm.getToken();

		return processCommand(new GetInfoCommand(code, cls));
	}

	/**
	 * Syntax: -classversion, -env name, or [-tree] [-x|-e] variable [prop|property name]. Flags
	 * ignore case, except "-env", which must be lower case. With -tree no property clause is read.
	 * Hex with a property, or "prop" without a name, is error 5.
	 */
	private static DebugCommand parseDisplay(DebugTM tm)
			throws DebuggerException {
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(DisplayCommand.USAGE);

		if (tk.equalsIgnoreCase("-classversion"))
			return new DisplayCommand();

		if (tk.equals("-env")) {
			String key = tm.getToken();
			if (key == null)
				throw new DebuggerException(DisplayCommand.USAGE);

			tk = tm.getAllToken();
			while (tk != null) {
				key += tk;
				tk = tm.getAllToken();
			}

			return new DisplayCommand(key);
		}

		boolean tree = false;
		if (tk.equalsIgnoreCase("-tree")) {
			tree = true;
			tk = tm.getToken();
			if (tk == null)
				throw new DebuggerException(DisplayCommand.USAGE);
		}

		boolean hex = false;
		if (tk.equalsIgnoreCase("-x") || tk.equalsIgnoreCase("-e")) {
			hex = true;
			tk = tm.getToken();
			if (tk == null)
				throw new DebuggerException(DisplayCommand.USAGE);
		}

		// push back the token
		tm.ungetToken();

		VarName varname = null;
		varname = new VarName(tm);

		if (tree)
			return new DisplayCommand(varname, hex, true);

		tk = tm.getToken();
		String propName = null;
		if (tk != null
				&& (tk.equalsIgnoreCase("prop") || tk
						.equalsIgnoreCase("property"))) {
			if (hex || ((propName = tm.getToken()) == null))
				throw new DebuggerException(5);
		}

		if (propName != null) {
			return new DisplayCommand(varname, propName);
		}
		return new DisplayCommand(varname, hex);
	}

	private static com.veltera.debugger.DebugResponse display(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseDisplay(tm));
	}

	/**
	 * Syntax: -l lists monitors; otherwise [-d] followed by either -env name [when cond] or [-c
	 * class] [-x|-e] variable [prop name] [when cond]. -d creates the monitor disabled. The
	 * condition is optional, but a token after the variable other than "when" is error 5.
	 */
	private static DebugCommand parseSetMonitor(DebugTM tm)
			throws DebuggerException {
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(SetMonitorCommand.USAGE);

		String cls = null;
		if (tk.equalsIgnoreCase("-l"))
			return new SetMonitorCommand();

		boolean enabled = true;
		if (tk.equalsIgnoreCase("-d")) {
			enabled = false;
			tk = tm.getToken();
			if (tk == null)
				throw new DebuggerException(SetMonitorCommand.USAGE);
		}

		if (tk.equalsIgnoreCase("-env")) {
			String key = tm.getToken();
			if (key == null)
				throw new DebuggerException(5);

			// Environment names may contain '*': each '*' and the token after it are appended, so
			// A, '*', B give "A*B". The condition is then read from the next token.
			tk = tm.getAllToken();
			while (tk != null && tk.equals("*")) {
				key += tk;
				tk = tm.getAllToken();
				if (tk != null)
					key += tk;
				tk = tm.getAllToken();
			}
			Condition cond = getCondition(tm.getToken(), tm, false);
			return new SetMonitorCommand(key, cond, enabled);
		}

		if (tk.equalsIgnoreCase("-c")) {
			cls = tm.getToken();
			if (cls == null)
				throw new DebuggerException(5);

			tk = tm.getToken();
			if (tk == null)
				throw new DebuggerException(5);
		}

		boolean hex = false;
		if (tk.equalsIgnoreCase("-x") || tk.equalsIgnoreCase("-e")) {
			tk = tm.getToken(); // token following -x or -e
			if (tk == null)
				throw new DebuggerException(5);
			hex = true;
		}

		// push back the token
		tm.ungetToken();

		VarName varname = null;
		varname = new VarName(tm);

		tk = tm.getToken();
		String propName = null;
		if (tk != null
				&& (tk.equalsIgnoreCase("prop") || tk
						.equalsIgnoreCase("property"))) {
			if (hex)
				throw new DebuggerException(5);
			propName = tm.getToken();
			if (propName == null)
				throw new DebuggerException(5);
			tk = tm.getToken();
		}
		Condition cond = getCondition(tk, tm, hex);

		if (propName != null)
			return new SetMonitorCommand(varname, cls, propName, cond, enabled);

		return new SetMonitorCommand(varname, cls, hex, cond, enabled);
	}

	private static com.veltera.debugger.DebugResponse setMonitor(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseSetMonitor(tm));
	}

	/**
	 * No token means no condition (null). A token other than "when" is error 5; after "when",
	 * Condition reads the rest of the line.
	 */
	private static Condition getCondition(String tk, DebugTM tm,
			boolean hex)
			throws DebuggerException {
		Condition cond = null;
		if (tk != null) {
			if (!tk.equalsIgnoreCase("when"))
				throw new DebuggerException(5);
			cond = new Condition(tm, hex);
		}
		return cond;
	}

	/**
	 * Syntax: -a clears all; -env name, with the rest of the line joined; or [-c class] variable
	 * [prop|property name]. Unlike display and let, no -x or -e flag is read here.
	 */
	private static DebugCommand parseClearMonitor(DebugTM tm)
			throws DebuggerException {
		String cls = null;
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(ClearMonitorCommand.USAGE);

		if (tk.equalsIgnoreCase("-a")) {
			return new ClearMonitorCommand();
		}

		if (tk.equalsIgnoreCase("-env")) {
			String key = tm.getToken();
			if (key == null)
				throw new DebuggerException(5);

			tk = tm.getAllToken();
			while (tk != null) {
				key += tk;
				tk = tm.getAllToken();
			}

			return new ClearMonitorCommand(key);
		}

		if (tk.equalsIgnoreCase("-c")) {
			cls = tm.getToken();
			if (cls == null)
				throw new DebuggerException(5);

			tk = tm.getToken();
			if (tk == null)
				throw new DebuggerException(5);
		}

		// push back the token
		tm.ungetToken();

		VarName varname = null;
		varname = new VarName(tm);

		tk = tm.getToken();
		String propName = null;
		if (tk != null
				&& (tk.equalsIgnoreCase("prop") || tk
						.equalsIgnoreCase("property"))) {
			propName = tm.getToken();
			if (propName == null)
				throw new DebuggerException(5);
		}

		return new ClearMonitorCommand(varname, cls, propName);
	}

	private static com.veltera.debugger.DebugResponse clearMonitor(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseClearMonitor(tm));
	}

	/**
	 * Builds an environment assignment. The name runs up to the '=' token and is joined with
	 * getAllToken, so it may contain delimiters; a missing '=' gives the usage error.
	 */
	private static DebugCommand parseLetEnv(DebugTM tm)
			throws DebuggerException {

		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(LetCommand.USAGE);

		String key = tk;
		tk = tm.getAllToken();
		while (tk != null && !tk.equals("=")) {
			key += tk;
			tk = tm.getAllToken();
		}
		if (tk == null)
			throw new DebuggerException(LetCommand.USAGE);

		tk = tm.getToken(); // the value starts after the blanks that follow '='
		String value;
		// Nothing after '=' assigns a single blank.
		if (tk == null) {
			value = " ";
		} else {
			StringBuffer sb = new StringBuffer(tk);
			while ((tk = tm.getAllToken()) != null)
				sb.append(tk);
			value = sb.toString();
		}

		return new LetCommand(key, value);
	}

	/**
	 * Syntax: -env name = value, or [-x|-e] variable [prop|property name] = value. The value is
	 * the first token after '=' plus everything after it, delimiters included. A hex value must
	 * convert through DebugUtilities.hexToBytes, otherwise error 5 quotes it. Hex with a property
	 * is also error 5.
	 */
	private static DebugCommand parseLet(DebugTM tm)
			throws DebuggerException {

		boolean hex = false;
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(LetCommand.USAGE);

		if (tk.equalsIgnoreCase("-env"))
			return parseLetEnv(tm);

		if (tk.equalsIgnoreCase("-x") || tk.equalsIgnoreCase("-e")) {
			hex = true;
			tk = tm.getToken(); // token following -x or -e
			if (tk == null)
				throw new DebuggerException(LetCommand.USAGE);
		}

		// push back the token
		tm.ungetToken();

		VarName varname = null;
		varname = new VarName(tm);

		tk = tm.getToken();
		String propName = null;
		if (tk != null
				&& (tk.equalsIgnoreCase("prop") || tk
						.equalsIgnoreCase("property"))) {
			if (hex)
				throw new DebuggerException(5);
			propName = tm.getToken();
			if (propName == null)
				throw new DebuggerException(5);
			tk = tm.getToken();
		}

		if (tk == null || !tk.equals("="))
			throw new DebuggerException(LetCommand.USAGE);

		String value;
		tk = tm.getToken(); // the value starts after the blanks that follow '='
		if (tk == null) {
			value = " ";
		} else {
			StringBuffer sb = new StringBuffer(tk);
			while ((tk = tm.getAllToken()) != null)
				sb.append(tk);
			value = sb.toString();
		}

		if (propName != null)
			return new LetCommand(varname, propName, value);
		if (hex && DebugUtilities.hexToBytes(value) == null)
			throw new DebuggerException(5, "'" + value + "'");

		return new LetCommand(varname, hex, value);
	}

	private static com.veltera.debugger.DebugResponse let(DebugTM tm) throws DebuggerException {
		return processCommand(parseLet(tm));
	}

	/**
	 * With a word, finds the command whose string id matches it ignoring case, searching only the
	 * standard and graph commands. It prints that command's id, short description and usage, and
	 * an unknown word gives code 1. Without a word, all of them are sorted by string id with the
	 * case-sensitive compareTo and printed one per line.
	 */
	private static com.veltera.debugger.DebugResponse help(DebugTM tm) {
		HelpCommand cmd = parseHelp(tm);
		StringBuffer ret = new StringBuffer();
		// Sorting a fresh array leaves the order of the public command arrays, and so the order
		// copied into defCommands, untouched.
		DebugCommand[] commands = new DebugCommand[standardCommands.length
				+ graphCommands.length];
		System.arraycopy(standardCommands, 0, commands, 0,
				standardCommands.length);
		System.arraycopy(graphCommands, 0, commands, standardCommands.length,
				graphCommands.length);
		if (cmd.getCommand() != null) {
			for (int i = 0; i < commands.length; i++) {
				if (commands[i].getStringId().equalsIgnoreCase(cmd.getCommand())) {
					ret.append(commands[i].getStringId());
					ret.append(commands[i].getShortDescription()).append(eol)
							.append(eol);
					if (commands[i].getUsage() != null
							&& commands[i].getUsage().length() > 0) {
						ret.append(commands[i].getUsage()).append(eol);
					}
					return new com.veltera.debugger.DebugResponse(0, ret.toString());
				}
			}
			return new com.veltera.debugger.DebugResponse(1, "Command '"
					+ cmd.getCommand() + "' does not exist" + eol);
		} else {
			Arrays.sort(commands, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((DebugCommand) o1).getStringId().compareTo(
							((DebugCommand) o2).getStringId());
				}
			});

			for (int i = 0; i < commands.length; i++) {
				ret.append(commands[i].getStringId()).append(
						commands[i].getShortDescription()).append(eol);
			}
		}
		return new com.veltera.debugger.DebugResponse(0, ret.toString());
	}

	private static HelpCommand parseHelp(DebugTM tm) {
		return new HelpCommand(tm.getToken());
	}

	/**
	 * Joins the rest of the line and splits it on whitespace into programArgs, so "run a  b"
	 * passes "a" and "b". Delimiters such as ',' stay inside arguments because the tokens are
	 * joined back first.
	 */
	private static DebugCommand parseRun(DebugTM tm) {
		if (tm.countAllTokens() > 0) {
			StringBuffer buf = new StringBuffer();
			for (String tk = tm.getAllToken(); tk != null; tk = tm.getAllToken())
				buf.append(tk);

			StringTokenizer stn = new StringTokenizer(buf.toString());
			programArgs = new String[stn.countTokens()];
			int i = 0;
			while (stn.hasMoreTokens())
				programArgs[i++] = stn.nextToken();
		}

		return new RunCommand(programArgs);
	}

	private static com.veltera.debugger.DebugResponse run(DebugTM tm) {
		return processCommand(parseRun(tm));
	}

	/**
	 * Syntax: [-d] program, where -d creates the breakpoint disabled.
	 */
	private static DebugCommand parseSetProgramBreakpoint(DebugTM tm)
			throws DebuggerException {
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(ProgramBreakpointCommand.USAGE);
		boolean enabled = true;
		if (tk.equalsIgnoreCase("-d")) {
			enabled = false;
			tk = tm.getToken();
			if (tk == null)
				throw new DebuggerException(ProgramBreakpointCommand.USAGE);
		}
		String prog = tk;
		return new ProgramBreakpointCommand(prog, enabled);
	}

	/**
	 * Reads an optional step count with a default of 1; a non-numeric count is ignored.
	 */
	private static DebugCommand parseStepInto(DebugTM tm) {
		String tk = tm.getToken();
		int stepNumber = 1; // default: step just one line
		if (tk != null) {
			try {
				stepNumber = Integer.parseInt(tk);
			} catch (NumberFormatException ex) {
			}
		}
		return new StepIntoCommand(stepNumber);
	}

	private static com.veltera.debugger.DebugResponse setProgramBreakpoint(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseSetProgramBreakpoint(tm));
	}

	private static com.veltera.debugger.DebugResponse continue0() {
		return processCommand(new ContinueCommand());
	}

	private static com.veltera.debugger.DebugResponse stepInto(DebugTM tm) {
		return processCommand(parseStepInto(tm));
	}

	private static com.veltera.debugger.DebugResponse stepOver() {
		return processCommand(new StepOverCommand());
	}

	/**
	 * Prints each frame as "+ name [program]", two spaces deeper than the one before, for example
	 * "+ MAIN [P1]" then "  + SUB [P1]". Returns null when there is no stack, which getStackInfo
	 * reports as unavailable.
	 */
	private static String getStackInfo0() {
		if (parStack != null && parStack.length > 0) {
			String indent = "";
			StringBuffer ret = new StringBuffer();
			for (int i = 0; i < parStack.length; i++) {
				ret.append(indent).append("+").append(" ").append(
						parStack[i].getName()).append(" [").append(
						parStack[i].getProgName()).append("]").append(eol);
				indent += "  ";
			}
			return ret.toString();
		}
		return null;
	}

	/**
	 * Builds the header " line=l file=f" followed by the source line indented by three blanks. A
	 * missing file leaves the source line empty, but the header still prints.
	 */
	public static String showLine(int l, String f) {
		StringBuffer ret = new StringBuffer().append(" line=").append(l)
				.append(" file=").append(f).append(eol);
		String line = "";
		try {
			line = FileLoader.getLine(l, f, false);
		} catch (FileNotFoundException ex) {
		}
		ret.append("   ").append(line).append(eol);
		return ret.toString();
	}

	/**
	 * Answers from local state, tagged with 7, the show-line id.
	 */
	private static com.veltera.debugger.DebugResponse getLine() {
		com.veltera.debugger.DebugResponse resp = new com.veltera.debugger.DebugResponse(0, "+ "
				+ showLine(currLine, currFile), 7);
		return resp;
	}

	/**
	 * Turns list arguments into a line range; list later clamps the range to the file. With
	 * listSize 5: a bare list gives selLine+1..selLine+5. "list 20" gives 20-round(2.5)+1=18 to
	 * 20+2=22. "list ,30" gives 1..30, "list 10,+4" gives 11..14, "list 10,-4" gives 6..9, and
	 * "list 10," runs to the end of the file.
	 */
	private static DebugCommand parseList(DebugTM tm)
			throws DebuggerException {
		int fromLine;
		int toLine;
		String fileName;

		String tk = tm.getTokenAndComma();
		if (tk == null) { // empty "list"
			return new ListCommand(selLine + 1, selLine + listSize);
		}

		// -get, -set n and -f are checked before any line spec; -set followed by something other
		// than a number is error 5.
		if (tk.equalsIgnoreCase("-get"))
			return ListCommand.Get();

		if (tk.equalsIgnoreCase("-set")) {
			tk = tm.getToken();
			try {
				int size = Integer.parseInt(tk);
				return ListCommand.Set(size);
			} catch (NumberFormatException e) {
				throw new DebuggerException(5);
			}
		}

		if (tk.equalsIgnoreCase("-f"))
			return ListCommand.FileList();

		fileName = null; // no filename yet
		LineSpec ls1;

		if (tk.equals(",")) {
			LineSpec ls2 = new LineSpec(tm);
			if (ls2.lineNumber <= 0 || ls2.up || ls2.down)
				throw new DebuggerException(5);

			fromLine = 1;
			toLine = ls2.lineNumber;
		} else {
			// push back token
			tm.ungetToken();
			ls1 = new LineSpec(tm);
			// A leading '-' counts back from the first line of the last listing, and a leading '+'
			// forward from its last line. With startSelLine 18, "list -3" gives 15..17.
			if (ls1.up) {
				if (ls1.lineNumber == 0)
					fromLine = startSelLine - listSize;
				else
					fromLine = startSelLine - ls1.lineNumber;
				toLine = startSelLine - 1;
			} else if (ls1.down) {
				if (ls1.lineNumber == 0)
					toLine = selLine + listSize;
				else
					toLine = selLine + ls1.lineNumber;
				fromLine = selLine + 1;
			} else if (ls1.lineNumber > 0) { // valid line number
				fileName = ls1.fileName;// may be null

				tk = tm.getTokenAndComma();
				if (tk != null && tk.equals(",")) {
					fromLine = ls1.lineNumber;
					LineSpec ls2 = new LineSpec(tm);

					if (ls2.up) {
						if (ls2.lineNumber == 0)
							fromLine = ls1.lineNumber - listSize;
						else
							fromLine = ls1.lineNumber - ls2.lineNumber;
						toLine = ls1.lineNumber - 1;
					} else if (ls2.down) {
						fromLine = ls1.lineNumber + 1;
						if (ls2.lineNumber == 0)
							toLine = ls1.lineNumber + listSize;
						else
							toLine = ls1.lineNumber + ls2.lineNumber;
					} else {
						// An empty second spec lists up to the last line of the named file, or of
						// selFile when no file was named.
						if (ls2.isNull) {
							toLine = getLineCount(fileName != null ? fileName
									: selFile, false);
						} else {
							toLine = ls2.lineNumber;
						}
					}
				} else {
					fromLine = ls1.lineNumber - Math.round(listSize / 2f) + 1;
					toLine = ls1.lineNumber + listSize / 2;
				}
			} else { // "list [filename:]paragraph"?
				// A name with no line is a paragraph. Its start line and file come from the first
				// matching paragraph in info, matched ignoring case and, when a file was given, by
				// Filename equality. The listing runs listSize lines from there, or up to an
				// explicit end line.
				fileName = ls1.fileName;
				if (ls1.parName != null) {
					if (info == null)
						throw new DebuggerException("Paragraph '"
								+ ls1.parName + "' not found");
					boolean ok = false;
					DebugParagraph[] dps = info.getParagraphs();
					String[] filenames = info.getFilenames();
					Filename fn = fileName != null ? new Filename(fileName)
							: null;
					fromLine = 0;
					for (int i = 0; i < dps.length && !ok; i++) {
						Filename fn2 = new Filename(
								filenames[dps[i].getFileIndex()]);
						if (dps[i].getParagraphName().equalsIgnoreCase(
								ls1.parName)
								&& (fileName == null || fn2.equals(fn))) {
							fromLine = dps[i].getLineNumber();
							fileName = fn2.getOrigName();
							ok = true;
						}
					}
					if (!ok)
						throw new DebuggerException("Paragraph '"
								+ ls1.parName + "' not found");

					tk = tm.getTokenAndComma();
					if (tk != null && tk.equals(",")) {
						LineSpec ls2 = new LineSpec(tm);
						if (ls2.lineNumber <= 0 || ls2.up || ls2.down)
							throw new DebuggerException(5);
						toLine = ls2.lineNumber;
					} else {
						toLine = fromLine + listSize;
					}
				} else {
					// A spec that is neither a positive line nor a paragraph is centred on its
					// number, as in the plain numeric case.
					fromLine = ls1.lineNumber - Math.round(listSize / 2f) + 1;
					toLine = ls1.lineNumber + listSize / 2;
				}
			}
		}
		return new ListCommand(fromLine, toLine, fileName);
	}

	private static com.veltera.debugger.DebugResponse list(DebugTM tm)
			throws DebuggerException {
		ListCommand lc = (ListCommand) parseList(tm);
		return list(lc, currLine, currFile);
	}

	/**
	 * Answers -get, -set and -f directly. Otherwise it lists the range from lc in lc's file, or in
	 * selFile when lc names none. The window is shifted into the file before clamping: with 100
	 * lines, 98..102 becomes 96..100 and -2..2 becomes 1..5. The currLine and currFile parameters
	 * shadow the fields, so up and down can mark a frame's line with '<'. A line is marked only
	 * when the listed file equals that file.
	 */
	private static com.veltera.debugger.DebugResponse list(ListCommand lc,
			int currLine, String currFile)
			throws DebuggerException {
		if (lc.isGet()) {
			return new com.veltera.debugger.DebugResponse(0, "ListSize: " + listSize
					+ eol);
		} else if (lc.isSet()) {
			listSize = lc.getListSize();
			return new com.veltera.debugger.DebugResponse(0, "ListSize: " + listSize
					+ eol);
		} else if (lc.isFileList()) {
			if (info != null) {
				String[] filenames = info.getFilenames();
				StringBuffer msg = new StringBuffer();
				if (filenames.length > 0) {
					msg.append(filenames[0]);
					for (int i = 1; i < filenames.length; i++)
						msg.append(eol).append(filenames[i]);
				}
				msg.append(eol);
				return new com.veltera.debugger.DebugResponse(0, msg.toString());
			} else {
				return new com.veltera.debugger.DebugResponse(1, "File List unavailable" + eol);
			}
		}

		String fileName = lc.getFileName();
		if (fileName == null)
			fileName = selFile;
		int[] beginIdx = new int[1];
		String[] listLines = new String[0];
		int currLineNumber = new Filename(fileName)
				.equals(new Filename(currFile)) ? currLine : -1;

		int fromLine = lc.getFromLine();
		int toLine = lc.getToLine();

		try {
			int lineCount = FileLoader.getLineCount(fileName, false);
			int diff = 1 - fromLine;
			if (diff > 0) { // fromLine < 1
				fromLine = 1;
				toLine += diff;
			} else {
				if ((diff = toLine - lineCount) > 0) { // toLine >
														// lineCount
					toLine = lineCount;
					fromLine -= diff;
				}
			}
			if (toLine > lineCount)
				toLine = lineCount;
			if (fromLine < 1)
				fromLine = 1;
			listLines = FileLoader.list(fileName, fromLine, toLine, beginIdx,
					false);
			// The selection follows a successful listing only, so a missing file leaves it where
			// it was.
			startSelLine = fromLine;
			selLine = toLine;
			selFile = fileName;
		} catch (FileNotFoundException ex) {
			StringBuffer err = new StringBuffer();
			err.append("File '").append(fileName).append("' not found").append(
					eol);
			// The hint names a code-prefix property whose prefix depends on WP mode.
			err
					.append(
							"Make sure the directory containing this file is listed in CLASSPATH or in ")
					.append(isWPRemoteDebugging ? "v" : "is")
					.append("cobol.debug.code_prefix").append(eol);
			return new com.veltera.debugger.DebugResponse(1, err.toString());
		}
		return new com.veltera.debugger.DebugResponse(0, formatLines(listLines, fromLine,
				currLineNumber, selFile), 8);
	}

	/**
	 * Find compares text in this form, so it ignores case and treats '_' as '-'; "my_var" matches
	 * "MY-VAR".
	 */
	private static String normalizeString(String str) {
		return str.replace('_', '-').toUpperCase();
	}

	private static String getLine(int lineNumber, String fileName,
			boolean reload)
			throws FileNotFoundException {
		return FileLoader.getLine(lineNumber, fileName, reload);
	}

	/**
	 * Returns 0 for a missing file, so callers get a zero count instead of an exception.
	 */
	private static int getLineCount(String fileName, boolean reload) {
		try {
			return FileLoader.getLineCount(fileName, false);
		} catch (FileNotFoundException e) {
			return 0;
		}
	}

	/**
	 * With a directory, prepends it to the code prefix using File.pathSeparator, so "lib" in front
	 * of "src" gives "lib:src" on Unix, then refreshes FileLoader's path list. Without one it only
	 * reports the current value, which prints as "null" when unset.
	 */
	private static com.veltera.debugger.DebugResponse directory(DirectoryCommand cmd) {
		String dirname = cmd.getDirectory();
		String codePrefix = Config
				.getProperty(".debug.code_prefix", null);
		if (dirname != null) {
			if (codePrefix != null) {
				codePrefix = dirname + File.pathSeparator + codePrefix;
				Config.setProperty(".debug.code_prefix", codePrefix);
			} else {
				codePrefix = dirname;
				Config.setProperty(".debug.code_prefix", dirname);
			}
			FileLoader.updatePathList();

		}
		return new com.veltera.debugger.DebugResponse(0, "debug.code_prefix = "
				+ codePrefix + eol);
	}

	private static int find(boolean back, boolean top)
			throws FileNotFoundException {
		String text = normalizeString(lastFind);
		int len = text.length();
		int lineIndex = selLine, rc, position = selPos;
		String s;
		if (top) {
			lineIndex = 1;
			position = 0;
		}
		if (back) {
			s = getLine(lineIndex, selFile, false);
			// Cuts the line at selPos so that only text left of the last hit is searched.
			if (position < s.length()) {
				s = s.substring(0, position);
			}
			s = normalizeString(s);
			rc = s.lastIndexOf(text);
			if (rc >= 0 && rc + text.length() == s.length()) {
				// skip the match ending at the current position
				s = s.substring(0, s.length() - text.length());
				rc = s.lastIndexOf(text);
			}
			if (rc >= 0) {
				selPos = rc + len;
				setSelLine(lineIndex);
				return selLine;
			}
			for (int i = lineIndex - 1; i > 0; i--) {
				s = normalizeString(getLine(i, selFile, false));
				rc = s.lastIndexOf(text);
				if (rc >= 0) {
					setSelLine(i);
					selPos = rc + len;
					return selLine;
				}
			}
			int numLines = getLineCount(selFile, false);
			position = 0;
			for (int i = numLines; i >= lineIndex; i--) {
				s = normalizeString(getLine(i, selFile, false));
				rc = s.lastIndexOf(text);
				if (rc >= 0) {
					setSelLine(i);
					selPos = rc + len;
					return selLine;
				}
			}
		} else {
			s = normalizeString(getLine(lineIndex, selFile, false));
			rc = s.indexOf(text, position);
			if (rc >= 0) {
				setSelLine(lineIndex);
				selPos = rc + len;
				return selLine;
			}
			int numLines = getLineCount(selFile, false);
			for (int i = lineIndex + 1; i <= numLines; i++) {
				s = normalizeString(getLine(i, selFile, false));
				if ((rc = s.indexOf(text)) >= 0) {
					setSelLine(i);
					selPos = rc + len;
					return selLine;
				}
			}
			position = 0;
			for (int i = 1; i <= lineIndex; i++) {
				s = normalizeString(getLine(i, selFile, false));
				if ((rc = s.indexOf(text)) >= 0) {
					setSelLine(i);
					selPos = rc + len;
					return selLine;
				}
			}
		}
		return -1;
	}

	/**
	 * Syntax: nothing, -get, -set rate, or a rate on its own. Rates are parsed as doubles, and a
	 * non-number is error 5.
	 */
	private static DebugCommand parseAutoOn(DebugTM tm)
			throws DebuggerException {
		String tk = tm.getToken();
		if (tk == null)
			return new AutoOnCommand();

		if (tk.equalsIgnoreCase("-get"))
			return AutoOnCommand.Get();

		if (tk.equalsIgnoreCase("-set")) {
			tk = tm.getToken();
			try {
				double rate = Double.parseDouble(tk);
				return AutoOnCommand.Set(rate);
			} catch (NumberFormatException e) {
				throw new DebuggerException(5);
			}
		}

		try {
			double rate = Double.parseDouble(tk);
			return new AutoOnCommand(rate);
		} catch (NumberFormatException e) {
			throw new DebuggerException(5);
		}
	}

	/**
	 * Drops the first token from getAllToken, as parseFind does, and joins the rest verbatim so a
	 * path may contain blanks or colons. An empty result only reports the code prefix, and a path
	 * that is not an existing directory is error 1.
	 */
	private static DirectoryCommand parseDirectory(DebugTM tm)
			throws DebuggerException {
		String dirname = "";
		tm.getAllToken();
		String tk = tm.getAllToken();
		while (tk != null) {
			dirname += tk;
			tk = tm.getAllToken();
		}
		if (dirname.trim().length() == 0)
			return new DirectoryCommand();
		File f = new File(dirname);
		if (!f.exists() || !f.isDirectory()) {
			throw new DebuggerException(1, ": invalid directory name");
		}
		return new DirectoryCommand(dirname);
	}

	/**
	 * Drops one token, then joins the rest of the line verbatim, so the search text keeps its
	 * blanks and delimiters.
	 */
	private static String parseFind(DebugTM tm) {
		String text = "";
		tm.getAllToken(); // skip the first token
		String tk = tm.getAllToken();
		while (tk != null) {
			text += tk;
			tk = tm.getAllToken();
		}
		return text;
	}

	private static com.veltera.debugger.DebugResponse find(DebugTM tm, boolean back,
			boolean top, int cmdId) {
		// Remembers the text so repeat find (34) can search for it again.
		lastFind = parseFind(tm);
		return find(back, top, cmdId);
	}

	private static com.veltera.debugger.DebugResponse find(boolean back, boolean top, int cmdId) {
		if (lastFind != null && lastFind.length() > 0) {
			try {
				int idx = find(back, top);
				if (idx > 0) {
					int pad = Integer.toString(idx).length();
					StringBuffer line = new StringBuffer(formatLine(getLine(
							idx, selFile, false), idx, false, selFile));
					if (selFile != null)
						pad += selFile.length();
					int startPos = selPos - lastFind.length() + pad + 3;
					for (int i = 0; i < startPos; i++)
						line.append(' ');
					for (int i = startPos; i < (startPos + lastFind.length()); i++)
						line.append('^');
					return new com.veltera.debugger.DebugResponse(0, line.toString() + eol,
							cmdId);
				}
			} catch (FileNotFoundException ex) {
			}
			// No hit, or a missing file, gives code 1 quoting the text; empty search text gives
			// code 1 with no message.
			return new com.veltera.debugger.DebugResponse(1, "'" + lastFind + "' not found"
					+ eol);
		}
		return new com.veltera.debugger.DebugResponse(1, "");
	}

	private static com.veltera.debugger.DebugResponse firstLine() {
		int lineNumber = 1;
		String fileName = selFile;
		if (info != null && info.getFilenames() != null
				&& info.getFilenames().length > 0) {
			fileName = info.getFilenames()[0];
		}
		try {
			String firstLine = getLine(lineNumber, fileName, false);
			setSelLine(lineNumber);
			selFile = fileName;
			selPos = 0;
			return new com.veltera.debugger.DebugResponse(0, formatLine(firstLine, 1,
					false, selFile));
		} catch (FileNotFoundException e) {
			return new com.veltera.debugger.DebugResponse(1, "");
		}
	}

	/**
	 * Moves the selection to the line of the first paragraph in info, in the file named by its
	 * file index. With no paragraphs, or a missing file, the answer is code 1 with no message.
	 */
	private static com.veltera.debugger.DebugResponse firstExecLine() {
		if (info != null && info.getParagraphs() != null
				&& info.getParagraphs().length > 0) {
			DebugParagraph dp = info.getParagraphs()[0];
			try {
				int lineNumber = dp.getLineNumber();
				String fileName = info.getFilenames()[dp.getFileIndex()];
				String firstExLine = getLine(lineNumber, fileName, false);
				setSelLine(lineNumber);
				selFile = fileName;
				selPos = 0;
				return new com.veltera.debugger.DebugResponse(0, formatLine(firstExLine, dp
						.getLineNumber(), false, selFile));
			} catch (FileNotFoundException e) {
			}
		}
		return new com.veltera.debugger.DebugResponse(1, "");
	}

	/**
	 * Selects the next frame toward index 0 and lists listSize lines from its line, marking that
	 * line. The first call after a stop picks the last element, and at index 0 the same frame is
	 * listed again.
	 */
	private static com.veltera.debugger.DebugResponse down()
			throws DebuggerException {
		ParagraphObject po;
		if (parStack != null && parStack.length > 0) {
			if (selStackFrameIndex == -1) {
				po = parStack[parStack.length - 1];
				selStackFrameIndex = parStack.length - 1;
			} else if (selStackFrameIndex > 0) {
				po = parStack[selStackFrameIndex - 1];
				selStackFrameIndex--;
			} else {
				po = parStack[selStackFrameIndex];
			}
		} else
			po = null;
		if (po != null) {
			ListCommand lc = new ListCommand(po.getLine(), po.getLine()
					+ listSize, po.getFile());
			return list(lc, po.getLine(), po.getFile());
		}
		return new com.veltera.debugger.DebugResponse(1, "lower stack frame unavailable"
				+ eol);
	}

	/**
	 * Moves the selection toward the end of parStack, mirroring down. The first call picks the
	 * last element, and once there it lists that frame again.
	 */
	private static com.veltera.debugger.DebugResponse up()
			throws DebuggerException {
		ParagraphObject po;
		if (parStack != null && parStack.length > 0) {
			if (selStackFrameIndex == -1) {
				po = parStack[parStack.length - 1];
				selStackFrameIndex = parStack.length - 1;
			} else if (selStackFrameIndex < parStack.length - 1) {
				po = parStack[selStackFrameIndex + 1];
				selStackFrameIndex++;
			} else {
				po = parStack[selStackFrameIndex];
			}
		} else
			po = null;
		if (po != null) {
			ListCommand lc = new ListCommand(po.getLine(), po.getLine()
					+ listSize, po.getFile());
			return list(lc, po.getLine(), po.getFile());
		}
		return new com.veltera.debugger.DebugResponse(1, "higher stack frame unavailable"
				+ eol);
	}

	/**
	 * Moves the selection back to the stopped line and file and shows that line.
	 */
	private static com.veltera.debugger.DebugResponse currLine() {
		int lineNumber = currLine;
		String fileName = currFile;
		try {
			String line = getLine(lineNumber, fileName, false);
			setSelLine(lineNumber);
			selFile = fileName;
			selPos = 0;
			return new com.veltera.debugger.DebugResponse(0, formatLine(line, selLine, false,
					selFile));
		} catch (FileNotFoundException e) {
			return new com.veltera.debugger.DebugResponse(1, "");
		}
	}

	/**
	 * Goes to the last line of the first file in info, or of currFile when there is no info. Copy
	 * files are scanned from the end of the list. When an entry of the current file has its copy
	 * statement on or after that file's last line, the copied file becomes the candidate. The
	 * first entry of the current file whose statement lies earlier ends the scan.
	 */
	private static com.veltera.debugger.DebugResponse lastLine() {
		try {
			String fileName;
			if (info != null) {
				fileName = info.getFilenames()[0];
				if (info.getCopyfiles() != null
						&& info.getCopyfiles().length > 0) {
					DebugCopyFile[] dcfs = info.getCopyfiles();
					Filename fn = new Filename(fileName);
					int lineCount = FileLoader.getLineCount(fileName, false);
					for (int i = dcfs.length - 1; i >= 0; i--) {
						if (new Filename(dcfs[i].getParentFileName())
								.equals(fn)) {
							if (dcfs[i].getCopyStatementLineNumber() >= lineCount) {
								fileName = dcfs[i].getCopyFileName();
								fn = new Filename(fileName);
								lineCount = FileLoader.getLineCount(fileName,
										false);
								// Setting i to the length lets the loop's decrement restart the
								// scan at the last entry for the new file.
								i = dcfs.length;
							} else {
								break;
							}
						}
					}
				}
			} else {
				fileName = currFile;
			}
			int lineNumber = getLineCount(fileName, false);
			String lastLine = getLine(lineNumber, fileName, false);
			setSelLine(lineNumber);
			selPos = 0;
			selFile = fileName;
			return new com.veltera.debugger.DebugResponse(0, formatLine(lastLine,
					lineNumber, false, selFile));
		} catch (FileNotFoundException e) {
			return new com.veltera.debugger.DebugResponse(1, "");
		}
	}

	/**
	 * Single-line case of formatLines; isCurrent marks the line with '<'.
	 */
	private static String formatLine(String line, int lineNumber,
			boolean isCurrent, String fileName) {
		return formatLines(new String[] { line }, lineNumber, isCurrent ? lineNumber
				: -1, fileName);
	}

	private static String formatLines(String[] lines, int startLineNumber,
			int currentLineNumber, String fileName) {
		StringBuffer buf = new StringBuffer();
		int pad = Integer.toString(startLineNumber + lines.length - 1).length();

		for (int i = 0, lineNumber = startLineNumber; i < lines.length; i++, lineNumber++) {
			String lineNumberStr = Integer.toString(lineNumber);
			for (int j = 0; j < pad - lineNumberStr.length(); j++)
				buf.append('0');
			buf.append(lineNumberStr);

			if (fileName != null) {
				buf.append(':');
				buf.append(fileName);
			}
			if (lineNumber == currentLineNumber) {
				buf.append('<');
			} else {
				buf.append(' ');
			}
			buf.append(' ');
			buf.append(lines[i]);
			buf.append(eol);
		}

		return buf.toString();
	}

	private static com.veltera.debugger.DebugResponse stepOutOfParagraph() {
		return processCommand(new StepOutParagraphCommand());
	}

	private static com.veltera.debugger.DebugResponse stepOutOfProgram() {
		return processCommand(new StepOutProgramCommand());
	}

	private static com.veltera.debugger.DebugResponse getStackInfo() {
		String stackInfo = getStackInfo0();
		if (stackInfo != null)
			return new com.veltera.debugger.DebugResponse(0, stackInfo);
		return new com.veltera.debugger.DebugResponse(1, "stack info unavailable" + eol);
	}

	private static com.veltera.debugger.DebugResponse quit() {
		return processCommand(new QuitCommand());
	}

	/**
	 * Syntax: level [logfile]. A non-numeric level becomes 0, and the log file name follows
	 * parseFilename's rules.
	 */
	private static DebugCommand parseTraceOn(DebugTM tm)
			throws DebuggerException {
		String logfile = null;
		String tk = tm.getToken();
		if (tk == null)
			throw new DebuggerException(TraceOnCommand.USAGE);

		int tracelevel = 0;
		try {
			tracelevel = Integer.parseInt(tk);
		} catch (NumberFormatException e) {
		}

		tk = tm.getToken();
		if (tk != null)
			logfile = parseFilename(tk, tm);

		return new TraceOnCommand(tracelevel, logfile);
	}

	private static com.veltera.debugger.DebugResponse traceOn(DebugTM tm)
			throws DebuggerException {
		return processCommand(parseTraceOn(tm));
	}

	private static com.veltera.debugger.DebugResponse traceOff() {
		return processCommand(new TraceOffCommand());
	}

	public static com.veltera.debugger.DebugResponse exit() {
		return processCommand(new ExitCommand());
	}

	/*
	 * Entry point of the child process started by launchVelteRaProgram:
	 * argv[0] is the debug port, argv[1] the class to run, the rest its
	 * arguments.
	 */
	public static void main(String argv[]) {
		// argv must hold at least the port and the class name. The listener is started on the port
		// before Debugger.init runs the class.
		int portNumber = Integer.parseInt(argv[0]);
		Config.startDebugListener(2, portNumber, true, false);

		Debugger.activeRemoteDebugging();

		String className = argv[1];
		String[] classArguments = new String[argv.length - 2];
		if (classArguments.length > 0)
			System.arraycopy(argv, 2, classArguments, 0, classArguments.length);
		Debugger.init(className, classArguments);
	}

	public static void setCurrFile(String cf) {
		selFile = currFile = cf;
	}

	/**
	 * Binding port 0 lets the system choose a free port. The socket is closed before the number is
	 * used, so the child JVM can bind that port, and an IOException leads to another try with no
	 * limit.
	 */
	private static int getFreePort() {
		while (true) {
			ServerSocket ss = null;
			try {
				ss = new ServerSocket(0);
				return ss.getLocalPort();
			} catch (IOException ex) {
			} finally {
				// ensure always closure at loop re-entry
				if (ss != null) {
					try {
						ss.close();
					} catch (IOException ioex) {
					}
				}
			}
		}
	}

	/**
	 * Builds a java command line for a child JVM. Leading arguments that start with '-' are JVM
	 * options and go before the class path, which is copied from this JVM. Two system properties
	 * carry the debug mode and a free port, followed by the main class and the remaining
	 * arguments. Two threads copy the child's stdout and stderr to this process so the child does
	 * not stall on a full pipe. Returns the port, or 0 on any failure.
	 */
	public static int launchVCobolProgram(String argv[]) {
		try {
			Vector myargs = new Vector();

			String javaHome = System.getProperty("java.home");
			String javaCmd = (javaHome != null) ? (javaHome + "/bin/java")
					: "java";

			myargs.addElement(javaCmd);

			int i;
			for (i = 0; i < argv.length && argv[i].startsWith("-"); i++)
				myargs.addElement(argv[i]);

			myargs.addElement("-cp");
			myargs.addElement(System.getProperty("java.class.path"));
			myargs.addElement("-Dvcobol.rundebug=2");
			int freePort = getFreePort();
			myargs.addElement("-Dvcobol.debug.port=" + freePort);
			myargs.addElement("com.cymevel.vcobol.invoke.Invoke");

			for (; i < argv.length; i++)
				myargs.addElement(argv[i]);

			argv = new String[myargs.size()];
			myargs.toArray(argv);
			process = Runtime.getRuntime().exec(argv);
			new Thread() {
				public void run() {
					try {
						BufferedReader r = new BufferedReader(
								new InputStreamReader(process.getInputStream()));
						String s = r.readLine();
						while (s != null) {
							System.out.println(s);
							s = r.readLine();
						}
					} catch (Exception ex) {
					}
				}
			}.start();
			new Thread() {
				public void run() {
					try {
						BufferedReader r = new BufferedReader(
								new InputStreamReader(process.getErrorStream()));
						String s = r.readLine();
						while (s != null) {
							System.err.println(s);
							s = r.readLine();
						}
					} catch (Exception ex) {
					}
				}
			}.start();
			return freePort;
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Builds the same command line shape, but runs this class's main with the free port as its
	 * first argument, which main reads as argv[0]. The first argument not starting with '-'
	 * becomes the class to run.
	 */
	public static int launchVelteRaProgram(String argv[]) {
		try {
			Vector myargs = new Vector();

			String javaHome = System.getProperty("java.home");
			String javaCmd = (javaHome != null) ? (javaHome + "/bin/java")
					: "java";

			myargs.addElement(javaCmd);

			int i;
			for (i = 0; i < argv.length && argv[i].startsWith("-"); i++)
				myargs.addElement(argv[i]);

			myargs.addElement("-cp");
			myargs.addElement(System.getProperty("java.class.path"));

			myargs.addElement(DebuggerInvoker.class.getName());

			int freePort = getFreePort();
			myargs.addElement(Integer.toString(freePort));

			for (; i < argv.length; i++)
				myargs.addElement(argv[i]);

			argv = new String[myargs.size()];
			myargs.toArray(argv);
			process = Runtime.getRuntime().exec(argv);
			new Thread() {
				public void run() {
					try {
						BufferedReader r = new BufferedReader(
								new InputStreamReader(process.getInputStream()));
						String s = r.readLine();
						while (s != null) {
							System.out.println(s);
							s = r.readLine();
						}
					} catch (Exception ex) {
					}
				}
			}.start();
			new Thread() {
				public void run() {
					try {
						BufferedReader r = new BufferedReader(
								new InputStreamReader(process.getErrorStream()));
						String s = r.readLine();
						while (s != null) {
							System.err.println(s);
							s = r.readLine();
						}
					} catch (Exception ex) {
					}
				}
			}.start();
			return freePort;
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Keeps the mode of the previous connection, which is false before any connection.
	 */
	public static com.veltera.debugger.DebugResponse invokeRemote(String host, int port) {
		return invokeRemote(host, port, isWPRemoteDebugging());
	}

	public static com.veltera.debugger.DebugResponse invokeRemote(String host, int port,
			boolean isWP) {
		// Makes a single connection attempt.
		return invokeRemote(host, port, isWP, 1);
	}

	/**
	 * Tries to connect up to attemptNumber times, 300 ms apart. An unknown host fails at once, and
	 * no socket after all attempts, including when attemptNumber is 0, gives code 106. Outside WP
	 * mode it reads the program's first response without sending anything, caches that response's
	 * info and sets mainClass. In WP mode it sends ConnectCommand first. An error response ends
	 * the session through exitDebug.
	 */
	public static com.veltera.debugger.DebugResponse invokeRemote(String host, int port,
			boolean isWP, int attemptNumber) {
		OutputStream dbgOut;
		InputStream dbgIn;
		int i = 0;
		// a socket left from an earlier session is not this one's
		dbgSocket = null;
		while (i < attemptNumber) {
			try {
				dbgSocket = new Socket(host, port);
				break;
			} catch (UnknownHostException e1) {
				return new com.veltera.debugger.DebugResponse(106, "");
			} catch (IOException e1) {
				if (i < attemptNumber - 1) { // wait before the next attempt
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
			i++;
		}

		if (dbgSocket == null) {
			return new com.veltera.debugger.DebugResponse(106, "");
		}

		isWPRemoteDebugging = isWP;

		try {
			dbgOut = dbgSocket.getOutputStream();
			dbgIn = dbgSocket.getInputStream();
			isRemoteDebugging = true;
			if (!isWP) {
				outputThread = new OutputChild(dbgIn);
				inputThread = new InputChild(dbgOut);

				com.veltera.debugger.DebugResponse resp = outputThread.getResponse();
				// a connection closed before its first response reached no program
				if (resp == null)
					resp = new com.veltera.debugger.DebugResponse(106, "");
				if (!resp.isErrorCode()) {
					if (resp.getInfo() != null) {
						mainClass = resp.getInfo().getClassName();
						debugInfos.put(resp.getInfo().getClassName() + "$"
								+ 221, resp);
					}
				} else {
					exitDebug();
				}
				return resp;
			} else { /* wp case */
				WPmanager wp = null;
				Class c = null;

				com.veltera.debugger.DebugResponse resp = null;
				try {
					// If the class cannot be loaded, wp stays null and is passed to both threads
					// as null.
					c = Class.forName("com.veltera.protocol.WPmanagerIO");
					if (c != null)
						wp = (WPmanager) c.newInstance();
				} catch (Exception e) {
				}
				outputThread = new OutputChild(wp, new DataInputStream(dbgIn));
				inputThread = new InputChild(wp, new DataOutputStream(dbgOut));

				inputThread.setCommand(new ConnectCommand());
				resp = outputThread.getResponse();
				// no answer in the protocol (the connection ended, or spoke another one)
				if (resp == null)
					resp = new com.veltera.debugger.DebugResponse(106, "");
				if (!resp.isErrorCode() && resp.getInfo() != null) {
					debugInfos.put(resp.getInfo().getClassName() + "$"
							+ 221, resp);
				}
				if (resp.isErrorCode())
					exitDebug();
				return resp;
			}
		} catch (IOException ioe) {
			return new com.veltera.debugger.DebugResponse(106, "");
		}
	}

	/**
	 * Ignores the PrintStream argument.
	 */
	public static com.veltera.debugger.DebugResponse invokeRemote(String host, int port,
			PrintStream unused) {
		return invokeRemote(host, port);
	}

	/**
	 * Sends a thread query and returns its answer after passing it through update like any other
	 * command; returns null when not connected.
	 */
	public static com.veltera.debugger.DebugResponse processGetThreads(GetThreadsCommand cmd) {
		if (inputThread != null && outputThread != null) {
			inputThread.setCommand(cmd);
			com.veltera.debugger.DebugResponse r = outputThread.getResponse();
			// the first program a thread stops in names the session file
			if (mainClass == null && r != null)
				mainClass = r.getLastProgram();
			return update(cmd, r);
		}
		return null;
	}

	/**
	 * Sends one command and waits for its response, which update may fold into the view. A
	 * StringCommand is parsed as a typed line instead. In WP mode, run and env (ids 2 and 26) are
	 * refused with error 33 and thread listing with error 5. A WP thread switch returns at once
	 * with an empty code-0 response tagged 16. A connection is required, since the two threads are
	 * used without a null check.
	 */
	public static com.veltera.debugger.DebugResponse processCommand(DebugCommand cmd) {
		if (cmd instanceof StringCommand) {
			return processCommand(((StringCommand) cmd).getString());
		}
		if (isWPRemoteDebugging) {
			if (!isWPCommand(cmd.getId())) {
				DebuggerException de = new DebuggerException(
						33, "'"
								+ cmd.getStringId() + "'");
				return new com.veltera.debugger.DebugResponse(de.getErrorId(), de.getMessage()
						+ eol);
			} else if (!isWPCommandListParameter(cmd)) {
				DebuggerException de = new DebuggerException(
						5, "'" + cmd.getStringId()
								+ " -l'");
				return new com.veltera.debugger.DebugResponse(de.getErrorId(), de.getMessage()
						+ eol);
			}
			inputThread.setCommand(cmd);
			if (cmd != null && cmd.getId() == 16) {
				com.veltera.debugger.DebugResponse dResp = null;
				dResp = new com.veltera.debugger.DebugResponse(0, "");
				dResp.setLastCmd(16);
				return dResp;
			}
		} else {
			inputThread.setCommand(cmd);
		}
		return update(cmd, outputThread.getResponse());
	}

	/**
	 * Reads a response without sending a command, updating the view when it is a stop; returns
	 * code 103 when not connected.
	 */
	public static com.veltera.debugger.DebugResponse getResponse() {
		if (outputThread != null) {
			com.veltera.debugger.DebugResponse resp = outputThread.getResponse();
			if (resp != null)
				update(resp);
			return resp;
		} else {
			return new com.veltera.debugger.DebugResponse(103, "");
		}
	}

	/**
	 * Passes one line of program input. In WP mode it goes to the child's stdin with eol appended,
	 * and only when a child was launched. Otherwise it goes through inputThread. Write errors are
	 * printed to stdout.
	 */
	public static void putInput(String s) {
		if (isWPRemoteDebugging) {
			if (process != null) {
				s += eol;
				try {
					process.getOutputStream().write(s.getBytes());
					process.getOutputStream().flush();
				} catch (IOException e) {
					System.out.println(e);
				}
			}

		} else {
			try {
				inputThread.putInput(s);
			} catch (IOException e) {
				System.out.println(e);
			}
		}
	}

	/**
	 * Asks the running program to stop without waiting for the answer; does nothing when not
	 * connected.
	 */
	public static void suspend() {
		if (inputThread != null)
			inputThread.setCommand(new SuspendCommand());
	}

	/** Sends quit without waiting: its answer ends the command that waits while the program runs. */
	public static void sendQuit() {
		if (inputThread != null)
			inputThread.setCommand(new QuitCommand());
	}

	/**
	 * Stops the reader, writer and error threads, closes the socket and kills the child, setting
	 * each to null. Afterwards isRunning and isAlive return false, and a second call does nothing.
	 */
	public static void exitDebug() {
		if (outputThread != null) {
			outputThread.stop();
			outputThread = null;
		}
		if (inputThread != null) {
			inputThread.stop();
			inputThread = null;
		}
		if (errorThread != null) {
			errorThread.stop();
			errorThread = null;
		}
		if (dbgSocket != null) {
			try {
				dbgSocket.close();
			} catch (IOException e) {
			}
			dbgSocket = null;
		}
		if (process != null) {
			process.destroy();
			process = null;
		}
	}

	/**
	 * Same as the three-argument form, with setline false.
	 */
	public static com.veltera.debugger.DebugResponse getInfo(String className, boolean processing) {
		return getInfo(className, processing, false);
	}

	/**
	 * Returns the cached info response for className, refreshing it only when something is running
	 * and processing is false. A missing entry is fetched with code 221 and stored if it carries
	 * info. A present entry is checked with a code 64 request, and a newer timestamp triggers a
	 * fresh code 221 fetch. In WP mode the check's file index, and with setline its line, are
	 * copied into the cached response.
	 */
	public static com.veltera.debugger.DebugResponse getInfo(String className, boolean processing,
			boolean setline) {
		boolean canGetInfo = isRunning() && (!processing);
		com.veltera.debugger.DebugResponse result = null;
		DebugResponse.DebugInfo resultInfo = null;
		int code = 221;
		if (className != null) {
			result = (com.veltera.debugger.DebugResponse) debugInfos.get(className + "$" + code);
			if (result != null)
				resultInfo = result.getInfo();
			if (resultInfo == null) {
				if (canGetInfo) {
					GetInfoCommand cmd = new GetInfoCommand(code, className);
					result = processCommand(cmd);
					resultInfo = result != null ? result.getInfo() : null;
					if (resultInfo != null) {
						debugInfos.put(className + "$" + code, result);
					}
				}
			} else {
				if (canGetInfo) {
					GetInfoCommand cmd = new GetInfoCommand(64,
							className);
					DebugResponse.DebugInfo tmstInfo = null;
					// no answer (the connection has ended): the cached info stands
					com.veltera.debugger.DebugResponse tmpResult = processCommand(cmd);
					if (!isWPRemoteDebugging) {
						tmstInfo = tmpResult != null ? tmpResult.getInfo() : null;
					} else if (tmpResult != null) {
						result.setLastFileIndex(tmpResult.getLastFileIndex());
						if (setline)
							result.setLine(tmpResult.getLine());
						tmstInfo = tmpResult.getInfo();
					}
					if (tmstInfo != null
							&& tmstInfo.getTimestamp() > resultInfo
									.getTimestamp()) {
						cmd = new GetInfoCommand(code, className);
						result = processCommand(cmd);
						resultInfo = result != null ? result.getInfo() : null;
						if (resultInfo != null) {
							debugInfos.put(className + "$" + code, result);
						}
					}
				}
			}
		} else {
			// A null className is never cached; it sends an uncached code 221 request, or returns
			// null.
			if (canGetInfo) {
				GetInfoCommand cmd = new GetInfoCommand(code, className);
				result = processCommand(cmd);
				resultInfo = result != null ? result.getInfo() : null;
			}
		}
		return result;
	}

	public static boolean isRemoteDebugging() {
		return isRemoteDebugging;
	}

	public static boolean isWPRemoteDebugging() {
		return isWPRemoteDebugging;
	}
	/**
	 * True while a child process or a socket is held.
	 */
	public static boolean isRunning(){
		return process!=null||dbgSocket!=null;
	}

	/*
	 * session management
	 */

	public static boolean load(String filename, Vector breakpoints,
			Vector watches) {
		FileInputStream is = null;
		Breakpoint[] bps = null;
		Watch[] ws = null;
		try {
			is = new FileInputStream(filename);
			com.veltera.debugger.DebugResponse r = null;
			SessionProperties props = new SessionProperties();
			props.load(is);

			for (Enumeration keys = props.breakpointKeys(); keys
					.hasMoreElements();) {
				r = processCommand(props.getProperty(keys.nextElement()
						.toString()));
				if (r != null && r.getBreakpoints() != null)
					bps = r.getBreakpoints();
			}

			for (Enumeration keys = props.monitorKeys(); keys.hasMoreElements();) {
				r = processCommand(props.getProperty(keys.nextElement()
						.toString()));
				if (r != null && r.getMonitors() != null)
					ws = r.getMonitors();
			}
		} catch (IOException e) {
			return false;
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}

		if (bps != null && breakpoints != null)
			breakpoints.addAll(Arrays.asList(bps));
		if (ws != null && watches != null)
			watches.addAll(Arrays.asList(ws));
		return true;
	}

	/**
	 * Writes each breakpoint and watch through SessionProperties under a header comment.
	 * PrintStream hides write errors, so checkError is tested and false returned when one
	 * occurred; the stream is closed in every case.
	 */
	public static boolean save(String filename, Breakpoint[] bps, Watch[] ws) {
		PrintStream os = null;
		try {
			os = new PrintStream(new FileOutputStream(filename));
			SessionProperties props = new SessionProperties();
			if (bps != null)
				for (int i = 0; i < bps.length; i++)
					props.storeBreakpoint(bps[i]);

			if (ws != null)
				for (int i = 0; i < ws.length; i++)
					props.storeMonitor(ws[i]);
			props.store(os, "velteRa Debugger Session");
			if (os.checkError())
				return false;
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (os != null)
				os.close();
		}
	}

	// commands not available when debugging remotely in WP mode
	public static boolean isWPCommand(int cmdid) {
		boolean result = true;
		switch (cmdid) {
		// Run (2) and env (26) are refused; every other id is allowed.
		case 2:
		case 26:
			result = false;
			break;
		default:
		}
		return result;
	}

	// thread listing is not supported in WP mode
	private static boolean isWPCommandListParameter(DebugCommand cmd) {
		boolean result = true;
		switch (cmd.getId()) {
		case 16:
			// Only a ThreadCommand that asks for a listing fails this check; every other command
			// passes.
			if (((ThreadCommand) cmd).isListing())
				result = false;
			break;
		default:
		}
		return result;
	}

	/**
	 * True while the reader thread runs; false before connecting and after exitDebug.
	 */
	public static boolean isAlive() {
		if (outputThread != null)
			return outputThread.isAlive();
		return false;
	}

	/*
	 * private inner classes
	 */
	private static class LineSpec {
		/**
		 * Filled by the constructor: fileName from a "file:" prefix, parName for a paragraph, up
		 * and down for the '-' and '+' forms with lineNumber as their count (0 meaning listSize),
		 * and isNull when no token was left.
		 */
		String fileName;
		String parName;
		boolean down;
		boolean up;
		int lineNumber;
		boolean isNull;

		LineSpec(DebugTM tm)
				throws DebuggerException {
			String tk = tm.getToken();
			isNull = tk == null;

			if (isNull)
				return;

			if (tk.equals("+")) {
				down = true;
				tk = tm.getToken();
				if (tk != null) {
					try {
						lineNumber = Integer.parseInt(tk);
					} catch (NumberFormatException e) {
						// The token after '+' is not a count, so it is pushed back for the caller,
						// such as a following ','.
						tm.ungetToken(); // push back token
					}
				} else {
					tm.ungetToken(); // push back token
				}
			} else if (tk.equals("-")) {
				up = true;
			} else if (tk.startsWith("-")) {
				up = true;
				try {
					lineNumber = Integer.parseInt(tk.substring(1));
				} catch (NumberFormatException e) {
					throw new DebuggerException(5);
				}
			} else {
				try {
					lineNumber = Integer.parseInt(tk);
				} catch (NumberFormatException e) {
					// Reads the name as a file prefix up to ':' or ','. The marker lets the tokens
					// be restored when no ':' follows.
					String tk0 = tk;
					DebugTM.Marker mk = tm.setMarker();
					StringBuffer fileName = new StringBuffer(tk);
					tk = tm.getAllToken();
					while (tk != null && !tk.equals(":") && !tk.equals(",")) {
						fileName.append(tk);
						tk = tm.getToken();
					}
					if (tk != null && tk.equals(":")) {
						this.fileName = fileName.toString();
						tk = tm.getToken();
						if (tk == null) {
							lineNumber = 1;
						} else {
							try {
								lineNumber = Integer.parseInt(tk);
							} catch (NumberFormatException e0) {
								parName = tk;
							}
						}
					} else {
						// With no ':' the first token is a plain paragraph name. Rewinding hands
						// the tokens after it, such as ",30", back to the caller.
						parName = tk0;
						tm.rewindToMarker(mk); // push back all tokens
					}
				}
			}
		}
	}
}
