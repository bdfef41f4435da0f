/*
 * Translates the debugger's typed commands into the listener's binary Command messages, and the
 * listener's Response messages back into DebugResponse objects with text and structured data.
 * writeMessage records the stream and the command, and toMessage picks the message by command id.
 * readMessage takes the next message, from the pending queue before the stream, and toResponse
 * turns it into a DebugResponse. threadName and programName are shared state. They are set by the
 * thread command, by a GetThreads answer and by each position a thread response carries, and later
 * messages use them. fileName can make its own GetInfo round trip, so it needs out and in from
 * earlier writeMessage and readMessage calls.
 */
package com.veltera.protocol;

import com.cymevel.debugger.protocol.*;
import com.veltera.debugger.Breakpoint;
import com.veltera.debugger.Condition;
import com.veltera.debugger.DebugCopyFile;
import com.veltera.debugger.DebugParagraph;
import com.veltera.debugger.DebugResponse;
import com.veltera.debugger.ParagraphObject;
import com.veltera.debugger.VarName;
import com.veltera.debugger.Watch;
import com.veltera.debugger.WPmanager;
import com.veltera.debugger.commands.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The client's side of the WP run-time's binary debug protocol: each typed command goes out as its
 * Command message for the thread being debugged, and each Response comes back as a DebugResponse.
 */
public class WPmanagerIO implements WPmanager {
	/**
	 * Ends every text line this class puts into a response.
	 */
	private static final String eol = System.getProperty("line.separator", "\n");
	/**
	 * Holds the error texts under keys "message.wp.error." plus the code; error falls back to
	 * "Error -code" when a key is missing.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.veltera.debugger.commandline.resources");

	/**
	 * Every thread-bound message carries this name; the thread command (id 16) and a GetThreads
	 * answer replace it.
	 */
	private String threadName = "main";
	/**
	 * Stays null until a paused thread or a reported position names a program; commands that give
	 * no program use it.
	 */
	private String programName;
	/** The file names of each program, from its own GetInfo answer. */
	private final Map files = new HashMap();
	/**
	 * Kept from the last writeMessage call so that fileName can send its own GetInfo.
	 */
	private DataOutputStream out;
	/**
	 * Kept from the last readMessage call so that fileName can read the GetInfo answer itself.
	 */
	private DataInputStream in;
	/**
	 * Read by toResponse, to name the class of a GetInfo answer and to accept a monitor list only
	 * after a set-monitor command, and by error, to name the item.
	 */
	private DebugCommand last;
	/**
	 * Makes the end of the stream answer 103 only the first time.
	 */
	private boolean ended;
	/** Responses read ahead of a GetInfo answer, handed out by readMessage in order. */
	private final List pending = new ArrayList();

	public WPmanagerIO() {
	}

	/**
	 * Records out and last even when toMessage gives null, so the next response is still matched
	 * to this command; no bytes are sent then. Holding the lock keeps these bytes from
	 * interleaving with the GetInfo that fileName writes under the same monitor.
	 */
	public synchronized void writeMessage(DebugCommand cmd, DataOutputStream out) {
		this.out = out;
		last = cmd;
		Command m = toMessage(cmd);
		try {
			if (m != null) {
				m.writeMessage(out);
				out.flush();
			}
		} catch (IOException e) {
			// the program has ended; the reader sees it
		}
	}

	/**
	 * Returns null for the thread command (16) and for any id not listed, and writeMessage sends
	 * nothing for null.
	 */
	private Command toMessage(DebugCommand cmd) {
		switch (cmd.getId()) {
		case 0: {
			SetBreakpointCommand c = (SetBreakpointCommand) cmd;
			// A listing request ignores every other field of the command.
			if (c.isListing())
				return new CommandListBreakPoints();
			String prog = c.getProgName() != null ? c.getProgName() : programName;
			// Line number 0 marks a paragraph breakpoint; otherwise the breakpoint goes by file
			// index and line.
			CommandSetBreakPoint b = c.getLineNumber() == 0 ? new CommandSetBreakPoint(prog, c.getParagraph(), c.getPath(), c.isEnabled())
					: new CommandSetBreakPoint(prog, fileIndex(c), c.getLineNumber(), c.getPath(), c.isEnabled());
			// the condition (break ... when) travels as the monitor the listener checks on each stop
			if (c.getMonitorCommand() != null)
				b.setCommandSetMonitor((CommandSetMonitor) toMessage(c.getMonitorCommand()));
			return b;
		}
		case 9: {
			ClearBreakpointCommand c = (ClearBreakpointCommand) cmd;
			String prog = c.getProgName() != null ? c.getProgName() : programName;
			// Type 3 with no paragraph clears every breakpoint of the program.
			if (c.isClearAll())
				return new CommandClearBreakPoint(3, prog, null);
			if (c.getLineNumber() == 0)
				return c.getParagraph() == null || c.getParagraph().length() == 0 ? new CommandClearBreakPoint(prog)
						: new CommandClearBreakPoint(prog, c.getParagraph());
			return new CommandClearBreakPoint(prog, fileIndex(c), c.getLineNumber());
		}
		case 19:
			// A program breakpoint is sent as an enabled breakpoint with an empty paragraph name.
			return new CommandSetBreakPoint(((ProgramBreakpointCommand) cmd).getProgName(), "", true);
		case 1:
			return new CommandContinue(threadName);
		case 3:
			return new CommandStep(threadName, ((StepIntoCommand) cmd).getStepNumber());
		case 4:
			return new CommandStepOver(threadName);
		case 10:
			return new CommandStepOutParagraph(threadName);
		case 11:
			return new CommandStepOutProgram(threadName);
		case 5: {
			DisplayCommand c = (DisplayCommand) cmd;
			// With no item named, the environment name is displayed instead.
			if (c.getVarName() == null)
				return new CommandDisplay(threadName, programName, c.getEnvName(), c.displayAsHex());
			return new CommandDisplay(threadName, programName, variable(c.getVarName()), c.displayAsHex(), c.displayAsTree());
		}
		case 6: {
			LetCommand c = (LetCommand) cmd;
			if (c.getVarName() == null)
				return new CommandLet(threadName, programName, c.getEnvName(), false, c.getNewValue(), null);
			// For hex input the value goes as text and also as the bytes hexToBytes makes from it.
			return new CommandLet(threadName, programName, variable(c.getVarName()), c.acceptAsHex(), c.getNewValue(),
					c.acceptAsHex() ? com.veltera.debugger.DebugUtilities.hexToBytes(c.getNewValue()) : null);
		}
		case 13: {
			SetMonitorCommand c = (SetMonitorCommand) cmd;
			if (c.isListing())
				return new CommandSetMonitor(threadName, programName, c.getClassName());
			// With no condition the monitor gets type 0 and a null value.
			int type = c.getCondition() != null ? c.getCondition().getType() : 0;
			String value = c.getCondition() != null ? c.getCondition().getValue() : null;
			if (c.getVarName() == null)
				return new CommandSetMonitor(threadName, programName, c.getClassName(), c.getEnvName(), type, value, false, c.isEnabled());
			return new CommandSetMonitor(threadName, programName, c.getClassName(), variable(c.getVarName()), type, value,
					c.isHexadecimal(), c.isEnabled());
		}
		case 14: {
			ClearMonitorCommand c = (ClearMonitorCommand) cmd;
			// An item wins over an environment name; with neither, the monitors of the whole class
			// are cleared.
			if (c.getVarName() != null)
				return new CommandClearMonitor(threadName, programName, c.getClassName(), variable(c.getVarName()));
			if (c.getEnvName() != null)
				return new CommandClearMonitor(threadName, programName, c.getClassName(), c.getEnvName());
			return new CommandClearMonitor(threadName, programName, c.getClassName());
		}
		case 12: {
			StepToCommand c = (StepToCommand) cmd;
			// A negative file index falls back to the first file, 0.
			return new CommandStepTo(threadName, programName, c.getFileIndex() >= 0 ? c.getFileIndex() : 0, c.getLineNumber());
		}
		case 29: {
			JumpCommand c = (JumpCommand) cmd;
			return c.getLineNumber() == 0 ? new CommandJump(threadName, programName, c.getParagraphName())
					: new CommandJump(threadName, programName, c.getFileIndex() >= 0 ? c.getFileIndex() : 0, c.getLineNumber());
		}
		case 16:
			// Only switches the thread that later messages name; the listener is not told.
			threadName = ((ThreadCommand) cmd).getThreadName();
			return null;
		case 17:
			return new CommandTraceOn(((TraceOnCommand) cmd).getTraceLevel(), ((TraceOnCommand) cmd).getLogfileName());
		case 18:
			return new CommandTraceOff();
		// quit stops the program; exit only leaves it (its socket closes). Before the thread has
		// stopped no program is known, and the message takes "" for it.
		case 21:
			return new CommandQuit(threadName, programName != null ? programName : "");
		case 24:
			return new CommandGC();
		case 25:
			return new CommandMemory();
		case 28:
			return new CommandSuspend(threadName);
		case 30: {
			GetInfoCommand c = (GetInfoCommand) cmd;
			return new CommandGetInfo(threadName, c.getClassName() != null ? c.getClassName() : programName);
		}
		case 41:
			return new CommandConnect();
		case 42:
			return new CommandGetThreads(true);
		default:
			return null;
		}
	}

	/** The file index a command names, else the first file's. */
	private static int fileIndex(BreakpointCommand c) {
		return c.getFileIndex() >= 0 ? c.getFileIndex() : 0;
	}

	/**
	 * Builds the identifier the listener expects. Name "A" with qualifiers B and C and subscripts
	 * "1" and "I" gives "A OF B OF C" with a NumericConstant 1 and a VariableIdentifier I; a
	 * subscript starting with a digit counts as a number.
	 */
	private static VariableIdentifier variable(VarName vn) {
		StringBuffer name = new StringBuffer(vn.getName());
		for (int i = 0; i < vn.getQualifiers().size(); i++)
			name.append(" OF ").append(vn.getQualifiers().get(i));
		List subs = new ArrayList();
		for (int i = 0; i < vn.getSubscripts().size(); i++) {
			String s = (String) vn.getSubscripts().get(i);
			subs.add(Character.isDigit(s.charAt(0)) ? (Operand) new NumericConstant(s)
					: new VariableIdentifier(s, "", null, null, null));
		}
		// the listener keys its monitors on the full name
		return new VariableIdentifier(name.toString(), vn.toString().toUpperCase(), subs, null, null);
	}

	/** A monitor of the listener as the client keeps it, with its condition. */
	private static Watch watch(Monitor m) {
		// The watch carries either the environment name or the typed item name, never both.
		return new Watch(m.getVariableIdentifier() == null ? m.getEnvName() : null,
				m.getVariableIdentifier() == null ? null : name(m.getVariableIdentifier()), m.isHex(), null,
				new Condition(m.getTypeCond(), m.isHex(), m.getValueCond()), m.isEnabled());
	}

	/** An item as it is typed: its qualified name and its subscripts. */
	private static String name(VariableIdentifier vi) {
		StringBuffer sb = new StringBuffer(vi.getPartiallyQualifiedName());
		for (int i = 0; i < vi.getSubscripts().size(); i++) {
			Object s = vi.getSubscripts().get(i);
			sb.append(i > 0 ? "," : "(").append(s instanceof NumericConstant ? ((NumericConstant) s).getValue() : name((VariableIdentifier) s));
		}
		return vi.getSubscripts().isEmpty() ? sb.toString() : sb.append(')').toString();
	}

	/**
	 * The next response as the client sees it. The end of the stream, when the program has ended,
	 * answers code 103 once, then null.
	 */
	public DebugResponse readMessage(DataInputStream in) throws IOException {
		Message m;
		this.in = in;
		try {
			// Responses parked by fileName go out first, in the order they arrived.
			m = pending.isEmpty() ? Message.readMessage(in) : (Message) pending.remove(0);
		} catch (EOFException e) {
			if (ended)
				return null;
			ended = true;
			return new DebugResponse(103, "");
		}
		return toResponse((Response) m);
	}

	private DebugResponse toResponse(Response r) throws IOException {
		int rc = r.getReturnCode();
		// A negative return code becomes 200 plus its magnitude, e.g. -5 gives 205, with the error
		// text.
		if (rc < 0)
			return new DebugResponse(-rc + 200, error(-rc) + eol);
		DebugResponse resp = new DebugResponse(0, "");
		if (r instanceof ResponseGetThreads) {
			List threads = r.getServerStatus().getDebuggableThreads();
			// No debuggable thread is answered like the end of the program.
			if (threads.isEmpty())
				return new DebugResponse(103, "");
			// the thread counts once it has stopped; until then the response names no program
			DebuggableThread t = (DebuggableThread) threads.get(0);
			threadName = t.getName();
			resp = new DebugResponse(0, "thread " + threadName + " [" + t.getProgramName() + "]" + eol);
			if (t.getState() == ThreadState.STATE_PAUSED) {
				programName = t.getProgramName();
				resp.setPosition(programName, "", -1, 0);
			}
		} else if (r instanceof ResponseGetInfo) {
			ResponseGetInfo gi = (ResponseGetInfo) r;
			// The class comes from the GetInfo command just sent, else the current program;
			// caching its files here spares fileName a round trip.
			String cls = last instanceof GetInfoCommand && ((GetInfoCommand) last).getClassName() != null
					? ((GetInfoCommand) last).getClassName() : programName;
			files.put(cls, gi.getFileNames());
			String[] names = (String[]) gi.getFileNames().toArray(new String[gi.getFileNames().size()]);
			List pl = gi.getParagraphIdentifiers();
			DebugParagraph[] pars = new DebugParagraph[pl.size()];
			for (int i = 0; i < pars.length; i++) {
				ParagraphIdentifier p = (ParagraphIdentifier) pl.get(i);
				pars[i] = new DebugParagraph(p.getLabelName(), p.getLineNumber(), p.getFileNumber());
			}
			List cl = gi.getCopyFiles();
			DebugCopyFile[] copies = new DebugCopyFile[cl.size()];
			for (int i = 0; i < copies.length; i++) {
				CopyFile c = (CopyFile) cl.get(i);
				copies[i] = new DebugCopyFile(c.getFileName(), c.getLineNumber(), c.getCopyFileName());
			}
			resp.setInfo(new DebugResponse.DebugInfo(cls, pars, names, copies, gi.getTimeStamp()));
		} else if (r instanceof ResponseListBreakPoints) {
			List bl = ((ResponseListBreakPoints) r).getBreakPoints();
			Breakpoint[] bps = new Breakpoint[bl.size()];
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bps.length; i++) {
				BreakPoint b = (BreakPoint) bl.get(i);
				// Type 1 is a paragraph breakpoint, reported with the program's first file; any
				// other type is a line breakpoint.
				bps[i] = b.getType() == 1 ? new Breakpoint(b.getParagraphName(), fileName(b.getProgramName(), 0), b.getProgramName(), b.isEnabled())
						: new Breakpoint(b.getLineNumber(), fileName(b.getProgramName(), b.getFileNumber()), b.getFileNumber(), b.getProgramName(), b.isEnabled());
				if (b.getMonitor() != null)
					bps[i].setMonitor(watch(b.getMonitor()));
				// The text lists each breakpoint as the command that would set it.
				sb.append(bps[i].getDebugCommand()).append(eol);
			}
			resp = new DebugResponse(0, sb.toString());
			resp.setBreakpoints(bps);
		} else if (r instanceof ResponseDisplay) {
			ResponseDisplay d = (ResponseDisplay) r;
			String name = d.getVariableIdentifier() != null ? d.getVariableIdentifier().getPartiallyQualifiedName() : d.getEnvName();
			StringBuffer sb = new StringBuffer(name).append(" = ");
			// A tree shows each value on its own indented line; hex is used only when bytes came
			// back, else the text value.
			if (d.displayAsTree()) {
				List tree = d.getTreeValues();
				for (int i = 0; i < tree.size(); i++)
					sb.append(eol).append("  ").append(tree.get(i));
			} else if (d.isHex() && d.getByteValue() != null) {
				sb.append(com.veltera.debugger.DebugUtilities.bytesToHex(d.getByteValue(), d.getByteValue().length));
			} else {
				sb.append(d.getStringValue());
			}
			resp = new DebugResponse(0, sb.append(eol).toString());
		} else if (r instanceof ResponseLet) {
			ResponseLet l = (ResponseLet) r;
			String name = l.getVariableIdentifier() != null ? l.getVariableIdentifier().getPartiallyQualifiedName() : l.getEnvName();
			resp = new DebugResponse(0, name + " = " + (l.isHex() && l.getNewByteValue() != null
					? com.veltera.debugger.DebugUtilities.bytesToHex(l.getNewByteValue(), l.getNewByteValue().length) : l.getNewValue()) + eol);
		} else if (r instanceof ResponseListMonitors && last != null && last.getId() == 13) {
			List ml = ((ResponseListMonitors) r).getMonitors();
			Watch[] ws = new Watch[ml == null ? 0 : ml.size()];
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ws.length; i++) {
				Monitor mo = (Monitor) ml.get(i);
				ws[i] = watch(mo);
				sb.append(mo.getVariableIdentifier() != null ? mo.getVariableIdentifier().getPartiallyQualifiedName() : mo.getEnvName())
						.append(" = ").append(mo.getStringValue()).append(eol);
			}
			resp = new DebugResponse(0, sb.toString());
			resp.setMonitors(ws);
		} else if (r instanceof ResponseMemory || r instanceof ResponseGC) {
			ServerStatus s = r.getServerStatus();
			resp = new DebugResponse(0, "free memory " + s.getFreeMemory() + ", total memory " + s.getTotalMemory() + eol);
		}
		// A separate test, so a thread response of any kind above also gets its position and
		// paragraph stack.
		if (r instanceof ResponseThread) {
			ResponseThread t = (ResponseThread) r;
			Position cp = t.getCurrentPosition();
			if (cp != null) {
				if (cp.getProgramName() != null)
					programName = cp.getProgramName();
				// fileName may ask the listener for this program's files before the position is
				// set.
				resp.setPosition(programName, fileName(programName, cp.getFileNumber()), cp.getFileNumber(), cp.getLineNumber());
			}
			List ps = t.getPositionStack();
			if (ps != null) {
				ParagraphObject[] stack = new ParagraphObject[ps.size()];
				for (int i = 0; i < stack.length; i++) {
					Position p = (Position) ps.get(i);
					stack[i] = new ParagraphObject(p.getParagraphName(), p.getProgramName(), p.getLineNumber(), fileName(p.getProgramName(), p.getFileNumber()));
				}
				resp.setParStack(stack);
			}
		}
		return resp;
	}

	/** The debugger's text for an error code of the listener, with the item the command named. */
	private String error(int code) {
		// Code 5, for example, looks up "message.wp.error.5"; the item named by a display, let or
		// set-monitor command is appended in quotes.
		String key = "message.wp.error." + code;
		VarName vn = last instanceof DisplayCommand ? ((DisplayCommand) last).getVarName() : last instanceof LetCommand
				? ((LetCommand) last).getVarName() : last instanceof SetMonitorCommand ? ((SetMonitorCommand) last).getVarName() : null;
		return (rb.containsKey(key) ? rb.getString(key) : "Error -" + code) + (vn != null ? " '" + vn + "'" : "");
	}

	/** A file of a program; a program met for the first time is asked for its files here. */
	private String fileName(String program, int index) throws IOException {
		// Asks only for a named program not yet cached, and only once out is known; otherwise the
		// cache answers.
		if (program != null && !files.containsKey(program) && out != null) {
			synchronized (this) {
				new CommandGetInfo(threadName, program).writeMessage(out);
				out.flush();
			}
			// Any response that arrives ahead of the GetInfo answer is queued in pending for
			// readMessage.
			Message m = Message.readMessage(in);
			while (!(m instanceof ResponseGetInfo)) {
				pending.add(m);
				m = Message.readMessage(in);
			}
			files.put(program, ((ResponseGetInfo) m).getFileNames());
		}
		List l = (List) files.get(program);
		// An unknown program or an index outside its list gives "".
		return l != null && index >= 0 && index < l.size() ? (String) l.get(index) : "";
	}
}
