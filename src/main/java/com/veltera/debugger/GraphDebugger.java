/*
 * Runs a window debugger over DebuggerInvoker. Menu actions, typed command lines and autostep
 * ticks all end in perform or execute, which parse a line with DebugTM. Each line is then either
 * answered at once on the event thread or queued to one worker thread that waits for the program's
 * answer. After each answer, update queries breakpoints, monitors and threads, then posts them,
 * the perform stack and the stop line to the Swing views. The running flag, the pending count of
 * unanswered commands and the last program's debug info are shared between the event thread, the
 * worker and the timer. Most commands need a session that the run action (startSession) has
 * opened, and finished closes it.
 */
package com.veltera.debugger;

import com.veltera.debugger.commands.GetThreadsCommand;
import com.veltera.debugger.dialogs.AcceptVariableDialog;
import com.veltera.debugger.dialogs.BreakpointDialog;
import com.veltera.debugger.dialogs.CustomizeCommandsDialog;
import com.veltera.debugger.dialogs.CustomizeShortcutsDialog;
import com.veltera.debugger.dialogs.DisplayVariableDialog;
import com.veltera.debugger.dialogs.HelpDialog;
import com.veltera.debugger.dialogs.MonitorDialog;
import com.veltera.rts.Config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The graphical debugger of programs built with -d for the vcobol run-time (WP mode), the window
 * version of the command-line debugger CobolDebugger, with the same arguments: it starts the
 * program through Invoke with the debug settings, or reaches one started by hand with -r. The
 * window shows the source with its line numbers, the current line and the breakpoints, an output
 * area, a command line, and the perform stack, breakpoint, thread and monitor lists. Its actions
 * are those Settings keeps shortcuts for; each runs its command line, or the one the dialog it
 * opens builds, as if it was typed.
 */
public class GraphDebugger extends JFrame {

	private static final long serialVersionUID = 123L;

	/**
	 * Printed by main when no argument is given.
	 */
	private static final String USAGE = "usage: GraphDebugger [-jvmoptions] PROGRAM [args] | -r [host [port]] | -v";
	/**
	 * The characters DebugTM splits a command line on, for typed commands and for the per-word
	 * display commands alike.
	 */
	private static final String DELIMS = " ,;(:=)+*\"<>";
	private static final String eol = System.getProperty("line.separator", "\n");

	/** Menu, Settings shortcut name and title of each action (the titles of CustomizeShortcutsDialog). */
	private static final String[][] ACTIONS = {
		{"File", "loadfile", "Load File"}, {"File", "unloadfile", "Unload File"},
		{"File", "commands", "Customize Commands"}, {"File", "shortcuts", "Customize Shortcuts"},
		{"File", "exit", "Exit"},
		{"Run", "run", "Start Session"}, {"Run", "quit", "Finish Session"}, {"Run", "continue", "Continue"},
		{"Run", "step", "Step Into"}, {"Run", "next", "Step Over"}, {"Run", "outpar", "Step Out Paragraph"},
		{"Run", "outprog", "Step Out Program"}, {"Run", "to", "Run To Line Number"},
		{"Run", "toline", "Run To Selected Line"}, {"Run", "jump", "Jump"}, {"Run", "ston", "Start Autostep"},
		{"Run", "stoff", "Stop Autostep"}, {"Run", "tron", "Start Tracing"}, {"Run", "troff", "Stop Tracing"},
		{"Data", "break", "Set Breakpoint"}, {"Data", "togglebreak", "Toggle Breakpoint"},
		{"Data", "display", "Display Variable"}, {"Data", "displayonselline", "Display Variables On Selected Line"},
		{"Data", "let", "Accept Variable"}, {"Data", "monitor", "Set Monitor"},
		{"View", "find", "Find"}, {"View", "goto", "Go To"}, {"View", "lastcmd", "Show Last Command"},
		{"View", "clearout", "Clear Output"}, {"View", "incfont", "Increment Font Size"},
		{"View", "decfont", "Decrement Font Size"},
		{"Help", "help", "Help"}};

	/**
	 * startSession reads args[0] to tell "-r" from a program to launch; main makes sure there is
	 * at least one argument.
	 */
	private final String[] args;
	/**
	 * Maps each shortcut name to its JMenuItem; the constructor fills it, so setAccelerators can
	 * find each item again.
	 */
	private final Map items = new HashMap();
	private final DefaultListModel sourceModel = new DefaultListModel();
	/**
	 * Holds one element per line of the file shown. Element i is source line i + 1, which the
	 * renderer, selectedLine and showLine all rely on.
	 */
	private final JList source = new JList(sourceModel);
	private final JTextArea output = new JTextArea();
	private final JTextField commandLine = new JTextField();
	private final DefaultListModel stackModel = new DefaultListModel();
	private final DefaultListModel breakpointModel = new DefaultListModel();
	private final DefaultListModel threadModel = new DefaultListModel();
	private final DefaultListModel monitorModel = new DefaultListModel();
	/** One command at a time reaches the program, off the event thread. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Ticks every 1000 ms on the event thread while autostep runs. A tick sends a step only when
	 * no command is waiting for the program, so steps never pile up behind a slow answer.
	 */
	private final Timer autostep = new Timer(1000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (pending.get() == 0)
				execute("step");
		}
	});
	/** Commands handed to the worker that the program has not answered yet. */
	private final AtomicInteger pending = new AtomicInteger();
	/**
	 * True from the point startSession reaches the stopped program until finished. It is read from
	 * the event thread, the worker and the timer, hence volatile.
	 */
	private volatile boolean running;
	/**
	 * The file shown in the source view, or an empty string for none.
	 */
	private String file = "";
	/**
	 * The file and line where the program last stopped. The renderer marks currentLine only while
	 * file equals currentFile, and 0 marks no line.
	 */
	private String currentFile = "";
	private int currentLine;
	/**
	 * Replaced by update with the program's list after each command, and kept when that query
	 * gives nothing.
	 */
	private Breakpoint[] breakpoints = new Breakpoint[0];
	/**
	 * An empty command line runs this again; the lastcmd and help actions also use it.
	 */
	private String lastCommand;
	/**
	 * The program whose debug info is loaded; a stop in another program reloads info.
	 */
	private String lastProgram;
	/** The debug information of the program that stopped last (its files and paragraphs). */
	private volatile DebugResponse.DebugInfo info;

	public GraphDebugger(String[] args) {
		super("GraphDebugger");
		this.args = args;
		// Closing the window goes through the exit action, so its confirm question and the saving
		// of window settings apply; the frame never closes by itself.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				perform("exit");
			}
		});
		JMenuBar bar = new JMenuBar();
		Map menus = new HashMap();
		// A menu is created the first time its name is met, so the bar shows them in ACTIONS
		// order: File, Run, Data, View, Help.
		for (int i = 0; i < ACTIONS.length; i++) {
			JMenu menu = (JMenu) menus.get(ACTIONS[i][0]);
			if (menu == null) {
				menus.put(ACTIONS[i][0], menu = new JMenu(ACTIONS[i][0]));
				bar.add(menu);
			}
			final String name = ACTIONS[i][1];
			JMenuItem item = new JMenuItem(ACTIONS[i][2]);
			item.setName(name);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					perform(name);
				}
			});
			menu.add(item);
			items.put(name, item);
		}
		setJMenuBar(bar);
		// Needs items to be filled, so it must follow the loop.
		setAccelerators();

		source.setName("source");
		source.setCellRenderer(new SourceRenderer());
		source.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The first click of the double click has already selected the line, so
				// togglebreak acts on the clicked line.
				if (e.getClickCount() == 2)
					perform("togglebreak");
			}
		});
		style(source, Settings.SOURCE_CODE, Settings.SELECTED_SOURCE);
		output.setName("output");
		output.setEditable(false);
		style(output, Settings.OUTPUT_AREA, Settings.OUTPUT_AREA_SELECTED);
		commandLine.setName("commandLine");
		commandLine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String line = commandLine.getText().trim();
				commandLine.setText("");
				execute(line.length() == 0 ? lastCommand : line);
			}
		});
		style(commandLine, Settings.LINE_COMMAND, Settings.LINE_COMMAND_SELECTED);

		JTabbedPane lists = new JTabbedPane();
		lists.add("Perform stack", list("stack", stackModel, Settings.PERFORM_STACK, Settings.PERFORM_STACK_SELECTED));
		lists.add("Breakpoints", list("breakpoints", breakpointModel, Settings.BREAKPOINT_LIST, Settings.BREAKPOINT_LIST_SELECTED));
		// No selected key is given for threads, so style leaves the look and feel's selection
		// colours there.
		lists.add("Threads", list("threads", threadModel, Settings.THREAD_LIST, null));
		lists.add("Monitors", list("monitors", monitorModel, Settings.MONITOR_LIST, Settings.MONITOR_LIST_SELECTED));
		JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(source), lists);
		top.setResizeWeight(0.75);
		JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, new JScrollPane(output));
		main.setResizeWeight(0.7);
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(commandLine, BorderLayout.SOUTH);
		setBounds(Settings.getWindowBounds());
		setExtendedState(Settings.getWindowState());

		// the program's own output, which the launch copies to this process's, shows here too
		final PrintStream out = System.out;
		// Each write goes to the original stream first and then to the output area through print,
		// which posts to the event thread; autoflush passes println output along at once.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				// A single byte goes through the array form, so both destinations see it.
				write(new byte[] {(byte) b}, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				print(new String(b, off, len));
			}
		}, true));
	}

	/**
	 * Double-clicking opens the edit dialog for a breakpoint that is not a program breakpoint. On
	 * a stack entry it shows the entry's line, since the stack list holds Frame, a
	 * ParagraphObject.
	 */
	private JComponent list(String name, DefaultListModel model, String key, String selKey) {
		final JList l = new JList(model);
		l.setName(name);
		style(l, key, selKey);
		l.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Object o = l.getSelectedValue();
				if (e.getClickCount() == 2 && o instanceof Breakpoint && !((Breakpoint) o).isProgramBreakpoint())
					editBreakpoint((Breakpoint) o);
				else if (e.getClickCount() == 2 && o instanceof ParagraphObject)
					showLine(((ParagraphObject) o).getFile(), ((ParagraphObject) o).getLine());
			}
		});
		return new JScrollPane(l);
	}

	private static void style(JComponent c, String key, String selKey) {
		c.setFont(Settings.getFont(key));
		c.setBackground(Settings.getBackground(key));
		c.setForeground(Settings.getForeground(key));
		// no selected style is kept for this area: the look and feel's selection colours show it
		if (selKey == null)
			return;
		// Any component that is not a JList is taken to be a text component; the constructor
		// passes only the output area and the command line here.
		if (c instanceof JList) {
			((JList) c).setSelectionBackground(Settings.getBackground(selKey));
			((JList) c).setSelectionForeground(Settings.getForeground(selKey));
		} else {
			((javax.swing.text.JTextComponent) c).setSelectionColor(Settings.getBackground(selKey));
			((javax.swing.text.JTextComponent) c).setSelectedTextColor(Settings.getForeground(selKey));
		}
	}

	/** A source line: its number, a breakpoint mark, its text; the current and breakpoint lines coloured. */
	private class SourceRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 123L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
			// List indices start at 0, source lines at 1.
			int line = index + 1;
			boolean bp = hasBreakpoint(line);
			String text = (line < 10000 ? ("     " + line).substring(Integer.toString(line).length()) : Integer.toString(line))
					+ (bp ? " * " : "   ") + value;
			super.getListCellRendererComponent(list, text, index, selected, focus);
			String key = file.equals(currentFile) && line == currentLine ? Settings.CURRENT_LINE
					: bp ? Settings.BREAKPOINT_LINE : null;
			// Selection colours win over the line colours. The current line is checked first, so
			// it wins over a breakpoint on the same line.
			if (key != null && !selected) {
				setBackground(Settings.getBackground(key));
				setForeground(Settings.getForeground(key));
			}
			return this;
		}
	}

	public static boolean isWPDebugging() {
		return DebuggerInvoker.isWPRemoteDebugging();
	}

	public boolean getSettingDataHex() {
		return Settings.getDisplayHex();
	}

	/** Puts the shortcuts Settings holds on the actions. */
	public void setAccelerators() {
		for (int i = 0; i < ACTIONS.length; i++) {
			String shortcut = Settings.getShortcut(Settings.SHORTCUT_PREFIX + ACTIONS[i][1]);
			if (shortcut != null) {
				int[] p = Settings.getShortcutParams(shortcut);
				((JMenuItem) items.get(ACTIONS[i][1])).setAccelerator(p[1] == 0 ? null : KeyStroke.getKeyStroke(p[1], p[0]));
			}
		}
	}

	/**
	 * What follows "break LINE" for a row of the source view: the file shown, its index among the
	 * program's files and the program, as in: "dbgdemo.cbl" -fi 0 DBGDEMO.
	 */
	public String getDebugPanelInfoRow(int row) {
		// Finds the shown file among info's file names through Filename; with several matches the
		// last is kept. With no match or no info, only the quoted file name is returned.
		int index = -1;
		for (int i = 0; info != null && i < info.getFilenames().length; i++)
			if (new Filename(info.getFilenames()[i]).equals(new Filename(file)))
				index = i;
		return "\"" + file + "\"" + (index >= 0 ? " -fi " + index + " " + info.getClassName() : "");
	}

	private boolean hasBreakpoint(int line) {
		for (int i = 0; i < breakpoints.length; i++) {
			Breakpoint b = breakpoints[i];
			int l = b.getLine();
			String f = b.getFile();
			// A paragraph breakpoint takes its line and file from the debug info, matched by
			// paragraph name with case ignored. Without info, the breakpoint's own line and file
			// stay.
			if (b.getParagraph() != null && info != null) {
				DebugParagraph[] pars = info.getParagraphs();
				for (int j = 0; j < pars.length; j++)
					if (pars[j].getParagraphName().equalsIgnoreCase(b.getParagraph())) {
						l = pars[j].getLineNumber();
						f = info.getFilenames()[pars[j].getFileIndex()];
					}
			}
			// A breakpoint without a file never matches.
			if (l == line && f != null && new Filename(f).equals(new Filename(file)))
				return true;
		}
		return false;
	}

	/** Appends to the output area, from any thread. */
	private void print(final String s) {
		// Swing components are changed only on the event thread, so text from the worker and the
		// stream is posted there. Moving the caret to the end keeps the newest text in view.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				output.append(s);
				output.setCaretPosition(output.getDocument().getLength());
			}
		});
	}

	/** Shows a file in the source view and selects a line of it. */
	private void showLine(String f, int line) {
		if (f == null || f.length() == 0)
			return;
		// A file is read only when its name differs from the shown one as an exact string. If the
		// file is missing, the old file stays shown and no line is selected.
		if (!f.equals(file)) {
			try {
				String[] lines = FileLoader.getLines(f, false);
				sourceModel.clear();
				for (int i = 0; i < lines.length; i++)
					sourceModel.addElement(lines[i]);
				file = f;
				setTitle("GraphDebugger - " + f);
				fitSource();
			} catch (FileNotFoundException e) {
				print("file not found: " + f + eol);
				return;
			}
		}
		// A line of 0, as startSession passes, or one past the end only repaints without
		// selecting.
		if (line > 0 && line <= sourceModel.size()) {
			source.setSelectedIndex(line - 1);
			source.ensureIndexIsVisible(line - 1);
		}
		source.repaint();
	}

	/** Cells as wide as the longest line of the file shown and as high as the font. */
	private void fitSource() {
		String longest = "";
		try {
			if (file.length() > 0)
				longest = FileLoader.getLongestLine(file, false);
		} catch (FileNotFoundException e) {
		}
		// Setting null first makes the new value a change even when the longest line is the same
		// string, so the list refits after a font change.
		source.setPrototypeCellValue(null);
		source.setPrototypeCellValue(longest);
	}

	/** The line a local command (find, wt, wb, w@, w0) printed first: "NNN:file  text". */
	private void showPrintedLine(String msg) {
		int colon = msg.indexOf(':');
		// For example, "120:demo.cbl  MOVE A TO B" gives showLine("demo.cbl", 120). A '<' just
		// before the space is dropped from the file name, and a message without a digit prefix or
		// a space after the colon is ignored.
		if (colon > 0 && msg.substring(0, colon).matches("\\d+")) {
			int end = msg.indexOf(' ', colon);
			if (end > colon && msg.charAt(end - 1) == '<')
				end--;
			if (end > colon)
				showLine(msg.substring(colon + 1, end), Integer.parseInt(msg.substring(0, colon)));
		}
	}

	private int selectedLine() {
		// Gives 0 when nothing is selected, since getSelectedIndex then gives -1.
		return source.getSelectedIndex() + 1;
	}

	/** Runs a command line as if it was typed in the command line. */
	public void execute(final String line) {
		// This covers dialogs cancelled with a null command string, and an empty command line when
		// there is no last command.
		if (line == null || line.length() == 0)
			return;
		print("> " + line + eol);
		// as in the command-line debugger, ">>text" is the program's input
		if (line.startsWith(">>") && running) {
			DebuggerInvoker.putInput(line.substring(2));
			return;
		}
		// Set before parsing, so a line that fails to parse is still repeated by an empty command
		// line.
		lastCommand = line;
		final DebugTM tm = new DebugTM(line, DELIMS, DebuggerInvoker.defCommands);
		final int id;
		try {
			id = tm.getCommand(tm.getToken());
		} catch (DebuggerException e) {
			print(e.getMessage() + eol);
			return;
		}
		switch (id) {
		// These ids are answered at once on the event thread, needing no session and no worker.
		// For ids from 31 up, the line the answer prints first is also shown in the source view.
		case 7: case 8: case 20: case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 46:
			try {
				DebugResponse r = DebuggerInvoker.processCommand(id, tm);
				print(r.getMessage());
				if (id >= 31)
					showPrintedLine(r.getMessage());
			} catch (Exception e) {
				print(e.getMessage() + eol);
			}
			return;
		case 28:
			// Suspends only while a command waits for the program; otherwise nothing is sent.
			if (pending.get() > 0)
				DebuggerInvoker.suspend();
			return;
		case 21:
			// quit while the program runs: its answer ends the command that waits, and the session
			if (pending.get() > 0) {
				running = false;
				DebuggerInvoker.sendQuit();
				return;
			}
			// With no command waiting, this id goes through the worker like the rest, and its
			// answer ends the session there.
			break;
		case 39:
			// Autostep runs locally on the timer; nothing is sent to the program for these two
			// ids.
			autostep.start();
			return;
		case 40:
			autostep.stop();
			return;
		case 2:
			// This goes through the run action, which refuses while a session runs or is starting.
			perform("run");
			return;
		default:
		}
		// Every id not handled above needs a session.
		if (!running) {
			print("the program is not running" + eol);
			return;
		}
		// Counted before it is queued, so the timer and the run action see it at once.
		pending.incrementAndGet();
		worker.execute(new Runnable() {
			public void run() {
				try {
					DebugResponse r;
					try {
						r = DebuggerInvoker.processCommand(id, tm);
					} finally {
						// the program has answered: a next command waits behind the lists' refresh
						pending.decrementAndGet();
					}
					// A null answer is taken as the end of the program, and the session is closed.
					if (r == null) {
						print("the program does not answer" + eol);
						finished();
					} else {
						print(r.getMessage());
						// Return code 103, ids 21 and 27, or a quit sent meanwhile (running false)
						// end the session; any other answer refreshes the views.
						if (r.getReturnCode() == 103 || id == 21 || id == 27 || !running)
							finished();
						else
							update(r);
					}
				} catch (Exception e) {
					print(e.getMessage() + eol);
				}
			}
		});
	}

	/** After a command reached the program: its position, stack and the lists. */
	private void update(final DebugResponse r) {
		// Runs on the worker thread. Its queries go to the program, and only the Swing changes are
		// posted to the event thread.
		String prg = r.getLastProgram();
		// Debug info is fetched only when the stopping program changes, so stepping within one
		// program does not reload it.
		if (prg != null && prg.length() > 0 && !prg.equals(lastProgram)) {
			DebugResponse i = DebuggerInvoker.getInfo(prg, false, true);
			if (i != null && i.getInfo() != null)
				DebuggerInvoker.setInfo(info = i.getInfo());
			lastProgram = prg;
		}
		// These three queries run on the same worker, so they are answered before the next queued
		// command starts.
		final DebugResponse bps = DebuggerInvoker.processCommand(new com.veltera.debugger.commands.SetBreakpointCommand());
		final DebugResponse mons = DebuggerInvoker.processCommand(new com.veltera.debugger.commands.SetMonitorCommand());
		final DebugResponse threads = DebuggerInvoker.processGetThreads(new GetThreadsCommand());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (bps != null && bps.getBreakpoints() != null)
					breakpoints = bps.getBreakpoints();
				fill(breakpointModel, breakpoints);
				fill(monitorModel, mons == null ? new Object[0] : lines(mons.getMessage()));
				fill(threadModel, threads == null ? new Object[0] : lines(threads.getMessage()));
				// An answer without a stack leaves the last stack shown.
				if (r.getParStack() != null)
					fill(stackModel, r.getParStack());
				// Only an answer with a positive line and a file moves the current line and the
				// source view.
				if (r.getLine() > 0 && r.getLastFile() != null && r.getLastFile().length() > 0) {
					currentFile = r.getLastFile();
					currentLine = r.getLine();
					showLine(currentFile, currentLine);
				}
				source.repaint();
			}
		});
	}

	private static Object[] lines(String s) {
		// An empty message gives no rows rather than one empty row; lines split on \n or \r\n.
		return s.length() == 0 ? new Object[0] : s.split("\r?\n");
	}

	private static void fill(DefaultListModel model, Object[] values) {
		model.clear();
		for (int i = 0; i < values.length; i++)
			model.addElement(values[i] instanceof ParagraphObject ? new Frame((ParagraphObject) values[i]) : values[i]);
	}

	/** A perform stack entry as the list shows it. */
	private static class Frame extends ParagraphObject {
		private static final long serialVersionUID = 123L;

		Frame(ParagraphObject p) {
			super(p.getName(), p.getProgName(), p.getLine(), p.getFile());
		}

		public String toString() {
			return getName() + " (" + getProgName() + ") line " + getLine();
		}
	}

	/**
	 * Called from the worker. running is cleared at once, so further commands are refused, while
	 * the view reset is posted to the event thread; breakpoints and monitors stay listed.
	 */
	private void finished() {
		running = false;
		DebuggerInvoker.exitDebug();
		print("the program has finished" + eol);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				autostep.stop();
				currentLine = 0;
				stackModel.clear();
				threadModel.clear();
				source.repaint();
			}
		});
	}

	/**
	 * Starts the program through Invoke, or reaches it with -r, waits for its thread to stop at
	 * its first statement, and shows its source there.
	 */
	private void startSession() {
		String host = "localhost";
		int port;
		// With -r, the host comes from args[1] or Config's ".hostname", and the port from Config's
		// ".debug.port" (9999 by default) or args[2]. A port argument that does not parse keeps
		// the configured port.
		if (args[0].equalsIgnoreCase("-r")) {
			host = args.length > 1 ? args[1] : Config.getProperty(".hostname", "localhost");
			port = Config.getProperty(".debug.port", 9999);
			if (args.length > 2) {
				try {
					port = Integer.parseInt(args[2]);
				} catch (NumberFormatException e) {
				}
			}
		} else {
			// A failed launch gives a port of 0 or less, which skips the connection below.
			port = DebuggerInvoker.launchVCobolProgram(args);
		}
		DebugResponse r = port <= 0 ? null : DebuggerInvoker.invokeRemote(host, port, true, 10);
		// Return codes 0 and 203 are both taken as connected.
		if (r == null || (r.getReturnCode() != 0 && r.getReturnCode() != 203)) {
			print("cannot reach the program: " + (r == null ? "" : r.getMessage()) + eol);
			return;
		}
		// Polls every 100 ms until the thread query names a program, gives code 103 or gives
		// nothing.
		while ((r = DebuggerInvoker.processGetThreads(new GetThreadsCommand())) != null && r.getReturnCode() != 103
				&& r.getLastProgram() == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (r == null || r.getReturnCode() == 103) {
			finished();
			return;
		}
		print(r.getMessage());
		running = true;
		update(r);
		// Posted after update's own runnable, so it runs once the lists and stop line are shown.
		// It makes the first file current, runs id 38 to show the line it prints, then shows the
		// first file without selecting a line.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (info != null && info.getFilenames().length > 0) {
					DebuggerInvoker.setCurrFile(info.getFilenames()[0]);
					try {
						showPrintedLine(DebuggerInvoker.processCommand(38, null).getMessage());
					} catch (Exception e) {
					}
					showLine(info.getFilenames()[0], 0);
				}
			}
		});
	}

	private void editBreakpoint(Breakpoint b) {
		BreakpointDialog d = new BreakpointDialog(this, "Breakpoint", true, b, running, isWPDebugging());
		d.setParent(this, isWPDebugging());
		d.setVisible(true);
		if (d.getCommandString() != null) {
			// Clears the old breakpoint before setting the new one. Its debug command loses its
			// first word and a leading "-d ", so "break -d 120" becomes "clear 120"; a cancelled
			// dialog changes nothing.
			execute("clear " + b.getDebugCommand().substring(b.getDebugCommand().indexOf(' ') + 1).replaceFirst("^-d +", ""));
			execute(d.getCommandString());
		}
	}

	private String ask(String question) {
		String s = JOptionPane.showInputDialog(this, question);
		// Gives null when the dialog is cancelled.
		return s == null ? null : s.trim();
	}

	/** Runs an action: the name of its Settings shortcut. */
	public void perform(String name) {
		String s;
		if (name.equals("run")) {
			// pending is above 0 while startSession runs, so a second run during the start is
			// refused as well.
			if (running || pending.get() > 0)
				print("the program is already running" + eol);
			else {
				// startSession blocks while connecting and polling, so it runs on the worker, not
				// the event thread.
				pending.incrementAndGet();
				worker.execute(new Runnable() {
					public void run() {
						try {
							startSession();
						} finally {
							pending.decrementAndGet();
						}
					}
				});
			}
		} else if (name.equals("quit") || name.equals("exit")) {
			// && binds tighter than ||, so each setting guards only its own action.
			if (Settings.getAskConfirmWhenQuit() && name.equals("quit") || Settings.getAskConfirmWhenExit() && name.equals("exit"))
				if (JOptionPane.showConfirmDialog(this, getTitle(), name, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
			// A quit with no session does nothing more.
			if (running && name.equals("quit"))
				execute(name);
			if (name.equals("exit")) {
				// Window state and bounds are saved only when autosave is on.
				if (Settings.getAutosave()) {
					Settings.setWindowState(getExtendedState());
					Settings.setWindowBounds(getBounds());
					Settings.saveSettings();
				}
				DebuggerInvoker.exitDebug();
				System.exit(0);
			}
		} else if (Arrays.asList(new String[] {"continue", "step", "next", "outpar", "outprog", "troff", "ston", "stoff"})
				.contains(name)) {
			// These action names are sent as command lines just as they stand.
			execute(name);
		} else if (name.equals("tron")) {
			if ((s = ask("trace level")) != null)
				execute("tron " + s);
		} else if (name.equals("to") || name.equals("goto")) {
			// Only a number made of digits is used. "to" asks the program to run to that line of
			// the shown file, while "goto" only selects the line here.
			if ((s = ask("line number")) != null && s.matches("\\d+")) {
				if (name.equals("to"))
					execute("to " + s + " " + getDebugPanelInfoRow(0));
				else
					showLine(file, Integer.parseInt(s));
			}
		} else if (name.equals("toline") || name.equals("jump")) {
			if (selectedLine() > 0)
				execute((name.equals("jump") ? "jump " : "to ") + selectedLine() + " " + getDebugPanelInfoRow(selectedLine() - 1));
		} else if (name.equals("togglebreak")) {
			if (selectedLine() > 0)
				execute((hasBreakpoint(selectedLine()) ? "clear " : "break ") + selectedLine() + " "
						+ getDebugPanelInfoRow(selectedLine() - 1));
		} else if (name.equals("break")) {
			BreakpointDialog d = new BreakpointDialog(this, "Set Breakpoint", true, running, isWPDebugging());
			d.setParent(this, isWPDebugging());
			d.setVisible(true);
			// A cancelled dialog gives a null string, which execute ignores.
			execute(d.getCommandString());
		} else if (name.equals("display")) {
			DisplayVariableDialog d = new DisplayVariableDialog(this, this, "Display Variable", true, null);
			d.setVisible(true);
			execute(d.getCommandString());
		} else if (name.equals("let")) {
			AcceptVariableDialog d = new AcceptVariableDialog(this, "Accept Variable", true, null, null, null, getSettingDataHex());
			d.setVisible(true);
			execute(d.getCommandString());
		} else if (name.equals("monitor")) {
			MonitorDialog d = new MonitorDialog(this, this, "Set Monitor", true, null, null, getSettingDataHex(), running);
			d.setVisible(true);
			execute(d.getCommandString());
		} else if (name.equals("displayonselline")) {
			displaySelectedLine();
		} else if (name.equals("find")) {
			if ((s = ask("find")) != null && s.length() > 0)
				execute("ff " + s);
		} else if (name.equals("lastcmd")) {
			commandLine.setText(lastCommand);
			commandLine.requestFocus();
		} else if (name.equals("clearout")) {
			output.setText("");
		} else if (name.equals("incfont") || name.equals("decfont")) {
			Font f = Settings.getFont(Settings.SOURCE_CODE);
			// Kept within the Settings limits: a size of 12 becomes 13 or 11, and a size at a
			// limit stays there.
			int size = Math.max(Settings.MINIMUM_FONT_SIZE, Math.min(Settings.MAXIMUM_FONT_SIZE,
					f.getSize() + (name.equals("incfont") ? 1 : -1)));
			Settings.setFont(Settings.SOURCE_CODE, f.deriveFont((float) size));
			source.setFont(Settings.getFont(Settings.SOURCE_CODE));
			fitSource();
		} else if (name.equals("loadfile")) {
			JFileChooser chooser = new JFileChooser(".");
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File f = chooser.getSelectedFile();
				// Keeps the bare name when FileLoader.getAbsolutePath gives a path for it, and the
				// chosen path otherwise.
				showLine(FileLoader.getAbsolutePath(f.getName()) != null ? f.getName() : f.getPath(), 1);
			}
		} else if (name.equals("unloadfile")) {
			sourceModel.clear();
			file = "";
			setTitle("GraphDebugger");
		} else if (name.equals("help")) {
			// Help opens at the first word of the last command, if there is one.
			HelpDialog.showDialog(this, "Help", lastCommand == null ? null : lastCommand.split(" ")[0], isWPDebugging());
		} else if (name.equals("commands")) {
			new CustomizeCommandsDialog(this, "Customize Commands", true).setVisible(true);
		} else if (name.equals("shortcuts")) {
			new CustomizeShortcutsDialog(this, "Customize Shortcuts", true, this).setVisible(true);
		}
	}

	/** Displays each name on the selected line that the program knows; other words are left out. */
	private void displaySelectedLine() {
		// Needs a session and a selected line.
		if (selectedLine() <= 0 || !running)
			return;
		// Splits on white space and the punctuation . , ( ) " ', then keeps only the words
		// DebugUtilities accepts as identifiers.
		final String[] words = ((String) source.getSelectedValue()).split("[\\s.,()\"']+");
		// Runs as one worker task in line order and is not counted in pending. Only answers with
		// return code 0 are printed, so unknown words stay silent, and a DebuggerException ends
		// the remaining words.
		worker.execute(new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < words.length; i++) {
						if (!DebugUtilities.isValidCobolIdentifierName(words[i]))
							continue;
						DebugTM tm = new DebugTM("display " + words[i], DELIMS, DebuggerInvoker.defCommands);
						// Takes off the first token, "display", before the command runs.
						tm.getToken();
						DebugResponse r = DebuggerInvoker.processCommand(5, tm);
						if (r != null && r.getReturnCode() == 0)
							print(r.getMessage());
					}
				} catch (DebuggerException e) {
				}
			}
		});
	}

	public static void main(String[] args) throws Exception {
		// With no arguments, prints the usage and exits with code -1.
		if (args.length == 0) {
			System.err.println(USAGE);
			System.exit(-1);
		}
		// "-v" alone prints the version and exits.
		if (args.length == 1 && args[0].equalsIgnoreCase("-v")) {
			System.out.println("GraphDebugger " + new DebuggerInvoker().rcsid);
			System.exit(0);
		}
		// A one-element array, so the anonymous Runnable can set it.
		final GraphDebugger[] gd = new GraphDebugger[1];
		final String[] a = args;
		// Builds and shows the window on the event thread. perform("run") only queues startSession
		// on the worker, so the event thread returns at once.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gd[0] = new GraphDebugger(a);
				gd[0].setVisible(true);
				gd[0].perform("run");
			}
		});
	}
}
