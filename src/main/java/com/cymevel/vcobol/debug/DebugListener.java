/*
 * Runs the runtime side of a socket debugger that serves one debugger client at a time. A listener
 * thread accepts the client, reads command messages and dispatches each to a handler, while a
 * responder thread on the same Runnable drains a shared queue of responses to the socket. COBOL
 * program threads register by name and call the hook methods on entering and leaving programs and
 * paragraphs and on each statement; blockDebugThreadIfNecessary reads the thread's DebugThreadInfo
 * state to decide whether to pause, answer the client and wait in blockDebugThread. While a thread
 * is paused, the listener asks it for the Debuggable of a program through a request handshake on
 * the DebugThreadInfo monitor, and then reads or writes COBOL data by calling accessor methods by
 * reflection. Shared maps and states are guarded by syncObject, which is taken before any
 * per-thread DebugThreadInfo lock when both are held.
 */
package com.cymevel.vcobol.debug;

import com.veltera.logger.LoggerFactory;
import com.veltera.rts.Config;
import com.veltera.rts.VelteraSystem;
import com.cymevel.debugger.protocol.BreakPoint;
import com.cymevel.debugger.protocol.CommandClearBreakPoint;
import com.cymevel.debugger.protocol.CommandClearMonitor;
import com.cymevel.debugger.protocol.CommandConnect;
import com.cymevel.debugger.protocol.CommandContinue;
import com.cymevel.debugger.protocol.CommandDisplay;
import com.cymevel.debugger.protocol.CommandGC;
import com.cymevel.debugger.protocol.CommandGetInfo;
import com.cymevel.debugger.protocol.CommandGetThreads;
import com.cymevel.debugger.protocol.CommandGetVariables;
import com.cymevel.debugger.protocol.CommandJump;
import com.cymevel.debugger.protocol.CommandLet;
import com.cymevel.debugger.protocol.CommandListBreakPoints;
import com.cymevel.debugger.protocol.CommandMemory;
import com.cymevel.debugger.protocol.CommandQuit;
import com.cymevel.debugger.protocol.CommandSetBreakPoint;
import com.cymevel.debugger.protocol.CommandSetMonitor;
import com.cymevel.debugger.protocol.CommandStep;
import com.cymevel.debugger.protocol.CommandStepOutParagraph;
import com.cymevel.debugger.protocol.CommandStepOutProgram;
import com.cymevel.debugger.protocol.CommandStepOver;
import com.cymevel.debugger.protocol.CommandStepTo;
import com.cymevel.debugger.protocol.CommandSuspend;
import com.cymevel.debugger.protocol.CommandTraceOff;
import com.cymevel.debugger.protocol.CommandTraceOn;
import com.cymevel.debugger.protocol.CopyFile;
import com.cymevel.debugger.protocol.DebuggableThread;
import com.cymevel.debugger.protocol.LineIdentifier;
import com.cymevel.debugger.protocol.Message;
import com.cymevel.debugger.protocol.Monitor;
import com.cymevel.debugger.protocol.NullOperand;
import com.cymevel.debugger.protocol.NumericConstant;
import com.cymevel.debugger.protocol.NumericOperation;
import com.cymevel.debugger.protocol.NumericOperator;
import com.cymevel.debugger.protocol.Operand;
import com.cymevel.debugger.protocol.ParagraphIdentifier;
import com.cymevel.debugger.protocol.Position;
import com.cymevel.debugger.protocol.Response;
import com.cymevel.debugger.protocol.TreeElementDisplay;
import com.cymevel.debugger.protocol.VariableIdentifier;
import com.cymevel.debugger.protocol.CymevelMessageProtocolVersionException;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.api.VCobolRuntimeException;
import com.cymevel.vcobol.api.StopRunException;
import com.cymevel.vcobol.ru.RunUnit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

public class DebugListener implements Runnable {

	// Identifies the data input from client to server
	private InputStream is;
	/**
	 * Input wrappers are rebuilt in handleClient for each accepted connection; Message.readMessage
	 * reads every command from dis on the listener thread.
	 */
	private BufferedInputStream bis;
	private DataInputStream dis;

	// Identifies the data output from server to client
	private OutputStream os;
	/**
	 * Output wrappers are built by the responder thread in runResponder, and only processResponses
	 * writes to dos, so a response leaves in the order it was queued.
	 */
	private BufferedOutputStream bos;
	private DataOutputStream dos;

	/**
	 * Loop flag of processResponses: runResponder sets it to true when a responder starts, and the
	 * listener's error paths and terminate set it to false, each followed by a notify on
	 * responseQueue so a waiting responder sees it.
	 */
	private boolean runResponder = true;
	
	// List of outgoing responses to be processed
	private final List<Response> responseQueue = new ArrayList<Response>(); 
	
	// Indicates the listener thread has finished its work.  Set when 'terminate' is invoked
	private boolean terminated = false;
	
	// Indicates that client quitted through normal request: each thread stops at its next statement.
	private boolean quitted = false;

	/**
	 * AWAITING_CONNECTION makes the hooks run without pausing unless runDebug is 2;
	 * AWAITING_COMMAND lets handleClient accept the next command;
	 * PERFORMING_COMMAND_GET_THREADS_WAIT marks a get-threads request whose answer is deferred
	 * until notifyNewDebuggableThread runs.
	 */
	private static enum MainState {AWAITING_CONNECTION, AWAITING_COMMAND, PERFORMING_COMMAND_GET_THREADS_WAIT;}

	/**
	 * Says which hook asked blockDebugThreadIfNecessary to decide; hasHitBreakPoint builds a key
	 * only for STATEMENT, ENTER_PARAGRAPH and ENTER_PROGRAM, and hasHitJumpPoint only for
	 * STATEMENT and ENTER_PARAGRAPH, so other values find no breakpoint or jump point.
	 */
	private static enum InterceptPoint {ENTER_PROGRAM, EXIT_PROGRAM, ENTER_PARAGRAPH, EXIT_PARAGRAPH, STATEMENT;}

	/**
	 * Global lock for mainState, threadMap, breakPoints, monitors and theJumpPoint; code that
	 * holds both locks takes this one first and the thread's DebugThreadInfo second.
	 */
	private final Object syncObject = new Object();

	/**
	 * Written under syncObject by handleClient, handleCommandGetThreads, notifyNewDebuggableThread
	 * and tidy.
	 */
	private MainState mainState = MainState.AWAITING_CONNECTION;

	/**
	 * Keyed by DebugBreakPoint.getKey in one of three forms (program with file and line, program
	 * with paragraph, program alone); a new breakpoint with an existing key replaces the old one,
	 * and clear-all and tidy swap in a fresh map.
	 */
	private Map<String, DebugBreakPoint> breakPoints = new HashMap<String, DebugBreakPoint>();

	/**
	 * Keyed by DebugMonitor.getKey built from the owning program or class, the thread name and the
	 * variable or environment name, so each thread keeps at most one monitor per name in a
	 * program.
	 */
	private Map<String, DebugMonitor> monitors = new HashMap<String, DebugMonitor>();
	
	/**
	 * The single pending jump target for all threads: handleCommandJump sets it, hasHitJumpPoint
	 * compares each hook position with its key, and it is cleared to null once a thread pauses on
	 * it.
	 */
	private DebugJumpPoint theJumpPoint;

	/**
	 * Entries are keyed by thread name, so two live threads with the same name share one
	 * DebugThreadInfo.
	 */
	private final Map<String, DebugThreadInfo> threadMap = new HashMap<String, DebugThreadInfo>();

	/**
	 * Binds the server socket at once, so a busy port fails here with an IOException rather than
	 * later on the listener thread.
	 */
	public DebugListener(int port, int runDebug) throws IOException {
		this.port = port;
		this.runDebug=runDebug;

		serverSocket = new ServerSocket(port);

		// With port 0 the operating system picks a free port; reading it back lets getPort report
		// the real number, e.g. 51234, for the client to connect to.
		if (this.port == 0) {
			this.port = serverSocket.getLocalPort();
		}
	}

	/**
	 * The listener runs as a daemon thread, so it does not keep the JVM alive after the COBOL
	 * program ends.
	 */
	public void start() {
		// The name must stay "vCOBOL-DebugListener": run compares the current thread name with it
		// to choose the listener role.
		Thread tl = new Thread(this, "vCOBOL-DebugListener");
		VelteraSystem.duplicateEnv(tl);
		tl.setDaemon(true);
		tl.start();
	}

	/**
	 * One Runnable serves two threads; the thread name chosen at creation decides whether the
	 * thread accepts and reads commands or writes responses.
	 */
	@SuppressWarnings("unused")
	@Override
	public void run() {
		String tName = Thread.currentThread().getName();

		if (tName.equals("vCOBOL-DebugListener")) {
			runListener();
		}
		else {
			runResponder();
		}
	}

	/**
	 * Serves clients one after another until terminate sets terminated; each connection ends in an
	 * exception from handleClient, after which the socket is closed and tidy releases paused
	 * threads before the next accept.
	 */
	private void runListener() {
		while (!terminated) {
			try {
				try {
					handleClient();
				}
				catch (EOFException ioe) {
					if (!quitted) {
						System.err.println("vCOBOL Runtime: Error on debugger client connection");
					}

					// Stops the responder of this connection: it is waiting on responseQueue, so
					// the flag change needs the notify to wake it.
					runResponder = false;

					synchronized (responseQueue) {
						responseQueue.notify();
					}
				}
				catch (IOException ioe) {
					// A protocol version mismatch is an IOException subtype, so it ends the
					// connection like any other read failure after printing both versions.
					if (ioe instanceof CymevelMessageProtocolVersionException) {
						CymevelMessageProtocolVersionException pe = (CymevelMessageProtocolVersionException) ioe;
						System.err.println("vCOBOL Runtime: Protocol version error");
						System.err.println("  Expected protocol version : " + pe.getExpectedProtocolVersion());
						System.err.println("  Received protocol version : " + pe.getActualProtocolVersion());
						System.err.println("  Please ensure that the vCOBOL runtime and the Debugger GUI are at matching versions");
					}

					if (!quitted) {
						System.err.println("vCOBOL Runtime: Exit on debugger client connection");
					}

					runResponder = false;

					synchronized (responseQueue) {
						responseQueue.notify();
					}
				}
				catch (RuntimeException re) {
					System.err.println("vCOBOL Runtime: Error on debugger client connection");

					runResponder = false;

					synchronized (responseQueue) {
						responseQueue.notify();
					}
				}
			}
			finally {
				// handleClient only leaves by an exception, so the socket is closed here on every
				// path, which also makes any write of the responder fail.
				try {
					if (socket != null) {
						socket.close();
					}
				}
				catch (IOException ioe) {
				}
			}
			
			// Runs after each connection, so breakpoints set by one client do not survive into the
			// next and no thread stays paused without a client.
			tidy();
		}
	}

	/**
	 * Blocks in accept until a client connects, starts a responder thread for it, then reads and
	 * dispatches commands in an endless loop that only an exception ends.
	 */
	private void handleClient() throws IOException {
		System.err.println("vCOBOL Runtime: Listening for debugger client on port " + port);
		socket = serverSocket.accept();
		System.err.println("vCOBOL Runtime: Debugger client connected");
		// Clears the quit mark of an earlier client, otherwise the hooks would throw
		// StopRunException at once for the new session.
		quitted = false;
		
		// The responder must start after the socket field is set, because runResponder takes its
		// output stream from that field.
		Thread tr = new Thread(this, "vCOBOL-DebugResponder");
		tr.setDaemon(true);
		tr.start();

		is = socket.getInputStream();
		bis = new BufferedInputStream(is);
		dis = new DataInputStream(bis);

		// From this point blockDebugThreadIfNecessary stops treating threads as unattached and
		// begins pausing them at their next hook.
		synchronized (syncObject) {
			mainState = MainState.AWAITING_COMMAND;
		}

		while (true) {
			// Blocks until a whole message arrives; a closed stream surfaces as EOFException to
			// runListener.
			Message m = Message.readMessage(dis);

			synchronized (syncObject) {
				// The only other state here is a pending get-threads wait, so a second command
				// sent before that answer throws and drops the connection.
				if (mainState != MainState.AWAITING_COMMAND) {
					throw new IllegalStateException("Received a main command before previous main command completed. " + mainState);
				}
			}

			handleMessage(m);
		}
	}

	/**
	 * Dispatches on the message id and casts the message to its command type; handlers for step,
	 * continue, step over, step out and suspend send nothing now, because their answer is sent by
	 * the program thread when it next pauses.
	 */
	@SuppressWarnings("unused")
	private void handleMessage(Message m) {
		switch (m.getId()) {
			case 1: {
				CommandDisplay cd = (CommandDisplay) m;
				handleCommandDisplay(cd);
				break;
			}
			case 3: {
				CommandStep cs = (CommandStep) m;
				handleCommandStep(cs);
				break;
			}
			case 5: {
				CommandConnect cc = (CommandConnect) m;
				handleCommandConnect(cc);
				break;
			}
			case 7: {
				CommandGetThreads cgt = (CommandGetThreads) m;
				handleCommandGetThreads(cgt);
				break;
			}
			case 9: {
				CommandGetInfo cgi = (CommandGetInfo) m;
				handleCommandGetInfo(cgi);
				break;
			}
			case 11: {
				CommandStepOver cso = (CommandStepOver) m;
				handleCommandStepOver(cso);
				break;
			}
			case 13: {
				CommandStepOutParagraph csop = (CommandStepOutParagraph) m;
				handleCommandStepOutParagraph(csop);
				break;
			}
			case 15: {
				CommandStepOutProgram csopg = (CommandStepOutProgram) m;
				handleCommandStepOutProgram(csopg);
				break;
			}
			case 17: {
				CommandSetBreakPoint csbp = (CommandSetBreakPoint) m;
				handleCommandSetBreakPoint(csbp);
				break;
			}
			case 19: {
				CommandClearBreakPoint ccbp = (CommandClearBreakPoint) m;
				handleCommandClearBreakPoint(ccbp);
				break;
			}
			case 21: {
				CommandContinue ccon = (CommandContinue) m;
				handleCommandContinue(ccon);
				break;
			}
			case 23: {
				CommandListBreakPoints clbp = (CommandListBreakPoints) m;
				handleCommandListBreakPoints(clbp);
				break;
			}
			case 25: {
				CommandSetMonitor cm = (CommandSetMonitor) m;
				handleCommandSetMonitor(cm);
				break;
			}
			case 27: {
				CommandClearMonitor clm = (CommandClearMonitor) m;
				handleCommandClearMonitor(clm);
				break;
			}
			case 30: {
				CommandLet cl = (CommandLet) m;
				handleCommandLet(cl);
				break;
			}
			case 32: {
				CommandStepTo cst = (CommandStepTo) m;
				handleCommandStepTo(cst);
				break;
			}
			case 34: {
				CommandSuspend csp = (CommandSuspend) m;
				handleCommandSuspend(csp);
				break;
			}
			case 36: {
				CommandQuit cq = (CommandQuit) m;
				handleCommandQuit(cq);
				break;
			}
			case 38: {
				CommandJump cj = (CommandJump) m;
				handleCommandJump(cj);
				break;
			}
			case 40: {
				CommandGetVariables cgv = (CommandGetVariables) m;
				handleCommandGetVariables(cgv);
				break;
			}
			case 42: {
				CommandGC cgc = (CommandGC) m;
				handleCommandGC(cgc);
				break;
			}
			case 44: {
				CommandMemory cmm = (CommandMemory) m;
				handleCommandMemory(cmm);
				break;
			}
			case 46: {
				CommandTraceOn cton = (CommandTraceOn) m;
				handleCommandTraceOn(cton);
				break;
			}
			case 48: {
				CommandTraceOff ctoff = (CommandTraceOff) m;
				handleCommandTraceOff(ctoff);
				break;
			}
			// An unknown id is only logged and no response is queued, so a client waiting for an
			// answer gets none.
			default: {
				System.err.println("Debugger received unrecognized message with ID: " + m.getId());
			}
		}
	}

	/**
	 * Type 2 lists the thread's monitors; any other type adds one. A monitor whose class is null
	 * or equal to the program name is evaluated in the thread's program, while one on another
	 * class is stored without reading its value.
	 */
	private void handleCommandSetMonitor(CommandSetMonitor cm) {
		String threadName = cm.getThreadName();

		com.cymevel.debugger.protocol.ResponseSetMonitor rm = null;

		if (cm.getType() == 2 || cm.getClassName() == null || cm.getClassName().equalsIgnoreCase(cm.getProgramName())) {
			// Fetched before syncObject is taken, because it waits for the paused program thread
			// to answer; it returns null when the thread is not paused or the program is unknown.
			Debuggable d = requestDebuggableFromThread(cm.getThreadName(), cm.getProgramName());

			synchronized (syncObject) {
				DebugThreadInfo dti = threadMap.get(threadName);
				synchronized(dti) {
					// The last entry of the position stack is the innermost current position of
					// the thread.
					List positionStack = dti.getPositionStack();
					if (cm.getType() == 2) {
						// The list response reports monitors evaluated in the thread's current
						// Debuggable and sends no new monitor.
						com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

						int threadState = dti.getState().getProtocolState();

						com.cymevel.debugger.protocol.ResponseListMonitors rlm = new com.cymevel.debugger.protocol.ResponseListMonitors(29, 0, ss, threadName, threadState, positionStack,
							getMonitors(dti));
						sendResponse(rlm);
					}
					else {

						boolean check = false;

						Position currpos = null;

						// An empty or null stack leaves currpos null, and then check stays false.
						if (positionStack != null && positionStack.size()>0)
							currpos = (Position)positionStack.get(positionStack.size()-1);

						DebuggableHelper dh = new DebuggableHelper(d);

						List<DebugLine> debugLines = dh.getLines();

						// Evaluate the variable only once the current position reached the first executable line
						if (debugLines != null && debugLines.size()>0) {
							DebugLine dl = debugLines.get(0);

							if (currpos != null && dl != null)
								check = (currpos.getLineNumber() >= dl.getLineNumber());
						}

						// The response is queued while syncObject and the thread lock are still
						// held.
						rm = handleSetMonitorElement(dh, cm, check);
						sendResponse(rm);
					}
				}
			}
		}
		else { // Monitor on another class: registered without evaluating the variable
			// With no helper the variable cannot be evaluated, so the monitor is stored with no
			// current value.
			rm = handleSetMonitorElement((DebuggableHelper)null, cm, false);
			sendResponse(rm);
		}
	}

	/**
	 * Uses a one-element array as an out parameter so addSetMonitorElement can return both the new
	 * DebugMonitor and the response; when a monitor was created its own element is appended to the
	 * response's list and it is stored in monitors.
	 */
	private com.cymevel.debugger.protocol.ResponseSetMonitor handleSetMonitorElement(DebuggableHelper dh, CommandSetMonitor cm, boolean check) {
		//Return
		com.cymevel.debugger.protocol.ResponseSetMonitor[] ret = new com.cymevel.debugger.protocol.ResponseSetMonitor[1];

		//The new DebugMonitor
		DebugMonitor dbm = addSetMonitorElement(dh, cm, ret, check);

		// When no monitor was created, the response already carries an error code and the monitor
		// map is left untouched.
		if (dbm != null) {
			ArrayList monlist = (ArrayList)ret[0].getMonitors();

			if (monlist == null)
				monlist = new ArrayList();

			// getMonitors(dti, dbm) skipped the new key, so the element built here is the only
			// entry for it; with a null helper a variable monitor shows an empty value.
			monlist.add(getMonitorsElement(dh, dbm));

			if (ret[0] != null)
				ret[0].setMonitors(monlist);

			// Removing first and then putting leaves exactly one monitor under the key, the newest
			// one.
			if (monitors.get(dbm.getKey()) != null)
				monitors.remove(dbm.getKey());

			monitors.put(dbm.getKey(), dbm);
		}

		return ret[0];
	}

	/**
	 * Used for the condition attached to a breakpoint: with a null helper no environment value is
	 * read and no variable is evaluated.
	 */
	private DebugMonitor addSetMonitorElement(CommandSetMonitor cm, com.cymevel.debugger.protocol.ResponseSetMonitor[] rm, boolean check) {
		return addSetMonitorElement((DebuggableHelper)null, cm, rm, check);
	}

	/**
	 * Builds a DebugMonitor from the command and fills rm[0] with the response; returns null with
	 * rm[0] set to null for a null command, and returns null with an error response when the
	 * variable cannot be monitored.
	 */
	private DebugMonitor addSetMonitorElement(DebuggableHelper dh, CommandSetMonitor cm, com.cymevel.debugger.protocol.ResponseSetMonitor[] rm, boolean check) {
		DebugMonitor dbm = null;

		if (cm != null) {
			String threadName = cm.getThreadName();
			// The command's thread must be registered, because its DebugThreadInfo is read below
			// for state and position.
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);
			com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());
			List positionStack = dti.getPositionStack();
			int threadState = dti.getState().getProtocolState();

			VariableIdentifier vi = cm.getVariableIdentifier();

			// Type 1 watches an environment property; any other type watches the COBOL variable
			// given by vi.
			if (cm.getType() == 1) {
				String envval = null;

				if (dh != null) {
					// The property key is normalised by trimming, lower-casing and turning hyphens
					// into underscores, e.g. " MY-VAR" becomes "my_var".
					envval = getEnvironmentProperty(cm.getEnvName().trim().toLowerCase().replace('-', '_'));
				}


				// An unread or missing property starts as an empty string, which becomes the
				// monitor's first value.
				if (envval == null)
					envval = "";

				// The owner is the class name when one is given, otherwise the program name; the
				// same choice is used to build the key when clearing.
				dbm = new DebugMonitor(cm.getEnvName(), (cm.getClassName() == null ? cm.getProgramName(): cm.getClassName()),
						cm.getThreadName(), envval, cm.getTypeCond(), cm.getValueCond(), cm.isEnabled());

				rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(0, ss, (VariableIdentifier)null, cm.getEnvName(), threadName, threadState, positionStack,
						envval, cm.isEnabled(), getMonitors(dti, dbm));
			}
			else if (vi != null) {
				try {
					DebugResult result = null;

					// readparentlev88 true means a level-88 condition also carries the text of its
					// parent item.
					if (dh != null && check) {
						result = evaluateVariableIdentifier(vi, cm.isHex(), dh, true);

						// A null result with no exception gives -7 and leaves dbm null, because
						// the test below then fails on all three terms.
						if (result == null || result.isNull()) //Variable not found
							rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(-7, ss, vi, (String)null, threadName, threadState, positionStack,
								"", cm.isEnabled(), getMonitors(dti));
					}

					// The monitor is created when there is no helper, when a value was found, or
					// when evaluation is postponed because the thread has not reached the first
					// executable line.
					if (dh == null || (result != null && !result.isNull()) || !check) {
						if (cm.isHex()) {
							// A hex monitor needs the bytes of an evaluated result, so without a
							// helper or before the first executable line it is refused with -4 and
							// no monitor.
							if (result != null && result.getByteValue() != null) {
								dbm = new DebugMonitor(vi, (cm.getClassName() == null ? cm.getProgramName(): cm.getClassName()),
										cm.getThreadName(), result.getByteValue(), cm.getTypeCond(), cm.getValueCond(), cm.isEnabled());

								rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(0, ss, vi, (String)null, threadName, threadState, positionStack,
										result.getByteValue(), cm.isEnabled(), getMonitors(dti, dbm));
							}
							else
								rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(-4, ss, vi, (String)null, threadName, threadState, positionStack,
											"", false, getMonitors(dti));
						}
						else {
							// strdbg is kept in the monitor for later change checks, while strresp
							// is what the client sees; both stay null when the variable was not
							// evaluated.
							String strdbg = null;
							String strresp = null;

							if (result != null) {

								if (result.getStringValue() != null) {
									strdbg = result.getStringValue();
									strresp = result.getStringValue();
								}
								else if (result.isCondition()) {
									// A condition is stored as "true" or "false" and shown through
									// its toString form.
									strdbg = ""+result.getBooleanValue();
									strresp = ""+result.toString();
								}

							}

							dbm = new DebugMonitor(vi, (cm.getClassName() == null ? cm.getProgramName(): cm.getClassName()),
									cm.getThreadName(), strdbg, cm.getTypeCond(), cm.getValueCond(), cm.isEnabled());

							rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(0, ss, vi, (String)null, threadName, threadState, positionStack, strresp,
										cm.isEnabled(), getMonitors(dti, dbm));
						}
					}
				}
				catch (AccessException ae) {
					// The error codes map one to one onto the failures: -4 access failure, -5
					// ambiguous name, -6 unknown name, -14 subscript out of range.
					rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(-4, ss, vi, (String)null, threadName, threadState, positionStack,
							"", false, getMonitors(dti));
				}
				catch (AmbiguousVariableException ave) {
					rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(-5, ss, vi, (String)null, threadName, threadState, positionStack,
							"", false, getMonitors(dti));
				}
				catch (UnknownVariableException uve) {
					rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(-6, ss, vi, (String)null, threadName, threadState, positionStack,
							"", false, getMonitors(dti));
				}
				catch (ArrayIndexOutOfBoundsException aiob) {
					rm[0] = new com.cymevel.debugger.protocol.ResponseSetMonitor(-14, ss, vi, (String)null, threadName, threadState, positionStack,
							"", false, getMonitors(dti));
				}
			}
		}
		else
			rm[0] = null;

		return dbm;
	}

	/**
	 * Type 3 removes one variable monitor, type 4 one environment monitor, and type 5 all monitors
	 * of every thread; the return code stays 0 even when no monitor matched the key.
	 */
	private void handleCommandClearMonitor(CommandClearMonitor clm) {
		com.cymevel.debugger.protocol.ResponseClearMonitor rcm = null;

		String threadName = clm.getThreadName();

		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);
			synchronized (dti) {
				VariableIdentifier vi = clm.getVariableIdentifier();
				com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

				List positionStack = dti.getPositionStack();
				int threadState = dti.getState().getProtocolState();

				int rc = 0;
				switch (clm.getType()) {
					case 3: {

						// The key must be built exactly as in addSetMonitorElement, class name
						// first, otherwise the remove misses the stored monitor.
						monitors.remove(DebugMonitor.getKey((clm.getClassName() == null ? clm.getProgramName(): clm.getClassName()), clm.getThreadName(), vi.getFullName()));

						rcm = new com.cymevel.debugger.protocol.ResponseClearMonitor(rc, ss, clm.getVariableIdentifier(), threadName, threadState, positionStack, clm.getType(),
								getMonitors(dti));
						break;
					}
					case 4: {
						// The environment key is built from the program name only, with no class
						// name.
						monitors.remove(DebugMonitor.getKey(clm.getProgramName(), clm.getThreadName(), clm.getEnvName()));

						rcm = new com.cymevel.debugger.protocol.ResponseClearMonitor(rc, ss, clm.getEnvName(), threadName, threadState, positionStack, clm.getType(),
								getMonitors(dti));
						break;
					}
					case 5: {
						// Replaces the map rather than filtering it, so monitors of other threads
						// are dropped too.
						monitors = new HashMap<String, DebugMonitor>();

						rcm = new com.cymevel.debugger.protocol.ResponseClearMonitor(rc, ss, threadName, threadState, positionStack, clm.getType(),
								getMonitors(dti));
						break;
					}
					default:
						// An unknown type throws, which runListener treats as a connection error.
						throw new UnsupportedOperationException();
				}
			}
			sendResponse(rcm);
		}
	}

	/**
	 * Asks the JVM to collect garbage and answers only with the current thread list.
	 */
	private void handleCommandGC(CommandGC cgc){
		Runtime.getRuntime().gc();

		com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

		com.cymevel.debugger.protocol.ResponseGC rgc = new com.cymevel.debugger.protocol.ResponseGC(0, ss);

		sendResponse(rgc);
	}

	private void setEnvironmentProperty(String key, String value){
		VCobolRuntime.setEnvironmentProperty(key, value);
	}


	/**
	 * Returns null for an unset property; the display handler reports that as -6, while the other
	 * callers use an empty string.
	 */
	private String getEnvironmentProperty(String key){
		return VCobolRuntime.getEnvironmentProperty(key);
	}


	/**
	 * Applies the trace level and optional log file as runtime configuration properties and echoes
	 * both back; an empty or null log file name leaves the log file setting unchanged.
	 */
	private void handleCommandTraceOn(CommandTraceOn cton){
		int traceLevel = cton.getTraceLevel();

		Config.setProperty("vcobol.tracelevel", Integer.toString(traceLevel));

		String logfile = cton.getLogFile();

		if (logfile != null && logfile.length()>0)
			Config.setProperty("vcobol.logfile", logfile);

		com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

		com.cymevel.debugger.protocol.ResponseTraceOn rton = new com.cymevel.debugger.protocol.ResponseTraceOn(0, ss, traceLevel, logfile);

		sendResponse(rton);
	}


	private void handleCommandTraceOff(CommandTraceOff ctoff){
		com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

		com.cymevel.debugger.protocol.ResponseTraceOff rtoff =  null;

		// Answers -15 when tracing is already off and changes nothing; otherwise sets the trace
		// level property to 0.
		if (LoggerFactory.getTraceLevel() == 0)
			rtoff = new com.cymevel.debugger.protocol.ResponseTraceOff(-15, ss);
		else {
			Config.setProperty("vcobol.tracelevel", Integer.toString(0));

			rtoff = new com.cymevel.debugger.protocol.ResponseTraceOff(0, ss);
		}

		sendResponse(rtoff);
	}


	/**
	 * Answers with return code 0 and the thread list only; no memory figures are computed here.
	 */
	private void handleCommandMemory(CommandMemory cmm){
		com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

		com.cymevel.debugger.protocol.ResponseMemory rmm = new com.cymevel.debugger.protocol.ResponseMemory(0, ss);

		sendResponse(rmm);
	}

	/**
	 * Builds the variables tree for the Working, Linkage or File sections or for the children of
	 * one variable; an evaluation failure is printed and answered with its error code and an empty
	 * list.
	 */
	private void handleCommandGetVariables(CommandGetVariables cgv) {
		String threadName = cgv.getThreadName();

		Debuggable d = requestDebuggableFromThread(cgv.getThreadName(), cgv.getProgramName());

		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);
			synchronized (dti) {
				DebuggableHelper dh = new DebuggableHelper(d);

				List treevalues = new ArrayList();

				int rc = 0;

				try {
					// An out-of-range subscript is not caught here, so it reaches runListener and
					// ends the connection.
					treevalues = evaluateGetVariablesRequest(cgv, dh);
				}
				catch (AmbiguousVariableException e) {
					e.printStackTrace();
					rc = -5;
				}
				catch (UnknownVariableException e) {
					e.printStackTrace();
					rc = -6;
				}
				catch (AccessException e) {
					e.printStackTrace();
					rc = -4;
				}

				com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

				List positionStack = dti.getPositionStack();
				int threadState = dti.getState().getProtocolState();

				sendResponse(new com.cymevel.debugger.protocol.ResponseGetVariables(rc, ss, cgv.getThreadName(), threadState, positionStack, cgv.getVariableIdentifier(), cgv.getType(), treevalues));
			}
		}
	}

	/**
	 * Type 1 shows an environment property, otherwise a variable, either as a tree of its elements
	 * or as one value in text or hex.
	 */
	private void handleCommandDisplay(CommandDisplay cd) {
		String threadName = cd.getThreadName();

		Debuggable d = requestDebuggableFromThread(cd.getThreadName(), cd.getProgramName());

		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);
			synchronized (dti) {
				DebuggableHelper dh = new DebuggableHelper(d);

				VariableIdentifier vi = cd.getVariableIdentifier();

				com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

				List positionStack = dti.getPositionStack();
				int threadState = dti.getState().getProtocolState();

				com.cymevel.debugger.protocol.ResponseDisplay rd = null;

				if (cd.getType() == 1) {
					String envval = null;

					// Uses the same key normalisation as monitors; a missing property is reported
					// as -6 with an empty value.
					if ((envval = getEnvironmentProperty(cd.getEnvName().trim().toLowerCase().replace('-', '_'))) != null) {
						rd = new com.cymevel.debugger.protocol.ResponseDisplay(0, ss, (VariableIdentifier)null, cd.getEnvName(), threadName, threadState, positionStack,
								envval);
					}
					else {
						rd = new com.cymevel.debugger.protocol.ResponseDisplay(-6, ss, (VariableIdentifier)null, cd.getEnvName(), threadName, threadState, positionStack,
								"");
					}
				}
				else {
					try {
						// The tree form walks the variable's nested items and array elements
						// through evaluateVariableIdentifierAsTree.
						if (cd.displayAsTree()) {
							List<TreeElementDisplay> treeResult = evaluateVariableIdentifierAsTree(vi, cd.isHex(), dh, true);

							if (treeResult == null) {
								rd = new com.cymevel.debugger.protocol.ResponseDisplay(-7, ss, vi, (String)null, threadName, threadState, positionStack,
										"");
							}
							else {
								rd = new com.cymevel.debugger.protocol.ResponseDisplay(0, ss, vi, (String)null, threadName, threadState, positionStack,
										treeResult, cd.isHex());
							}
						}
						else {
							DebugResult result = evaluateVariableIdentifier(vi, cd.isHex(), dh, true);

							// A variable that evaluates to no value is answered with -7 rather
							// than with an empty string.
							if (result == null || result.isNull()) {
								rd = new com.cymevel.debugger.protocol.ResponseDisplay(-7, ss, vi, (String)null, threadName, threadState, positionStack,
										"");
							}	
							else {						
								if (cd.isHex())
									rd = new com.cymevel.debugger.protocol.ResponseDisplay(0, ss, vi, (String)null, threadName, threadState, positionStack,
											result.getByteValue());
								else 
									rd = new com.cymevel.debugger.protocol.ResponseDisplay(0, ss, vi, (String)null, threadName, threadState, positionStack,
											result.toString());
							}
						}
					}
					catch (AccessException ae) {
						rd = new com.cymevel.debugger.protocol.ResponseDisplay(-4, ss, vi, (String)null, threadName, threadState, positionStack,
								"");
					}
					catch (AmbiguousVariableException ave) {
						rd = new com.cymevel.debugger.protocol.ResponseDisplay(-5, ss, vi, (String)null, threadName, threadState, positionStack,
								"");
					}
					catch (UnknownVariableException uve) {
						rd = new com.cymevel.debugger.protocol.ResponseDisplay(-6, ss, vi, (String)null, threadName, threadState, positionStack,
								"");
					}
					catch (ArrayIndexOutOfBoundsException aiob) {
						rd = new com.cymevel.debugger.protocol.ResponseDisplay(-14, ss, vi, (String)null, threadName, threadState, positionStack,
								"");
					}
				}

				sendResponse(rd);
			}
		}
	}

	/**
	 * The connection handshake only returns the list of registered threads.
	 */
	private void handleCommandConnect(CommandConnect cc) {
		com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

		com.cymevel.debugger.protocol.ResponseConnect rc = new com.cymevel.debugger.protocol.ResponseConnect(0, ss);

		sendResponse(rc);
	}

	/**
	 * With the wait flag and no registered thread, the answer is deferred: the state change makes
	 * registerThread's call to notifyNewDebuggableThread send it later.
	 */
	private void handleCommandGetThreads(CommandGetThreads cgt) {
		List<DebuggableThread> dts = getDebuggableThreads();

		synchronized (syncObject) {
			// With at least one thread, or without the wait flag, the list is sent at once even
			// when empty.
			if (dts.size() <= 0 && cgt.isWait())
				mainState = MainState.PERFORMING_COMMAND_GET_THREADS_WAIT;
			else {
				com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);

				com.cymevel.debugger.protocol.ResponseGetThreads rgt = new com.cymevel.debugger.protocol.ResponseGetThreads(0, ss);

				sendResponse(rgt);
			}
		}
	}

	/**
	 * Returns static debug data of the requested program in the paused thread: source and copy
	 * files, paragraphs, executable lines, compile time stamp, monitors, compiler options, and
	 * whether jumps are supported.
	 */
	private void handleCommandGetInfo(CommandGetInfo cgi) {
		String threadName = cgi.getThreadName();

		Debuggable d = requestDebuggableFromThread(cgi.getThreadName(), cgi.getProgramName());

		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);
			synchronized (dti) {
				int threadState = dti.getState().getProtocolState();
				com.cymevel.debugger.protocol.ServerStatus serverStatus = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());
				List positionStack = dti.getPositionStack();
				com.cymevel.debugger.protocol.ResponseGetInfo rgi;

				// A null Debuggable, from a thread that is not paused or an unknown program, gives
				// -1 with all program data null.
				if (d == null)
					rgi = new com.cymevel.debugger.protocol.ResponseGetInfo(-1, serverStatus, threadName, threadState, positionStack, null, null, null, null,
							0L, (List) null, false, null);
				else {
					DebuggableHelper dh = new DebuggableHelper(d);

					List<String> fileNames = dh.getFileNames();

					List<DebugCopyFile> debugCopyFiles = dh.getCopyFiles();
					List<CopyFile> copyFiles = new ArrayList<CopyFile>();

					for (DebugCopyFile dcf: debugCopyFiles) {
						copyFiles.add(new CopyFile(dcf.getFileName(), dcf.getLineNumber(), dcf.getCopyFileName()));
					}

					List<DebugParagraph> debugParagraphs = dh.getParagraphs();
					List<ParagraphIdentifier> pis = new ArrayList<ParagraphIdentifier>();

					for (DebugParagraph dp: debugParagraphs) {
						pis.add(new ParagraphIdentifier(dp.getLabelName(), dp.getFileNumber(), dp.getLineNumber(), dp.getId(), dp.isDeclaratives()));
					}

					List<DebugLine> debugLines = dh.getLines();
					List<LineIdentifier> lis = new ArrayList<LineIdentifier>();

					long ts = dh.getTimeStamp();

					for (DebugLine dl: debugLines) {
						lis.add(new LineIdentifier(dl.getFileNumber(), dl.getLineNumber(), dl.getParagraphId()));
					}
					
					// get the COBOL compiler options
					List<String> compilerOptions = dh.getCompilerOptions();

					// The DebuggableExtension flag tells the client whether a jump is possible,
					// since handleCommandJump refuses other programs with -1.
					rgi = new com.cymevel.debugger.protocol.ResponseGetInfo(0, serverStatus, threadName, threadState, positionStack, fileNames, copyFiles, pis, lis,
							ts, getMonitors(dti), d instanceof DebuggableExtension, compilerOptions);
				}

				sendResponse(rgi);
			}
		}
	}

	/**
	 * Only a paused thread can step; any other state throws and drops the connection.
	 */
	private void handleCommandStep(CommandStep cs) {
		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(cs.getThreadName());
			synchronized (dti) {
				if (dti.getState() != DebugThreadInfo.DebugThreadState.PAUSED)
					throw new UnsupportedOperationException();

				dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP);

				// blockDebugThreadIfNecessary decrements this count at every hook; e.g. 3 steps
				// pause the thread at the third hook after it resumes.
				dti.setStepsRemaining(cs.getNumberOfSteps());

				// Wakes the program thread waiting in blockDebugThread; with the state no longer
				// PAUSED it returns from its wait loop and runs on.
				dti.notify();
			}
		}
	}

	/**
	 * Resumes a paused thread until a breakpoint, a STOP statement or a monitor change pauses it
	 * again.
	 */
	private void handleCommandContinue(CommandContinue cc) {
		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(cc.getThreadName());
			synchronized (dti) {
				if (dti.getState() != DebugThreadInfo.DebugThreadState.PAUSED)
					throw new UnsupportedOperationException();

				dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_CONTINUE);
				dti.notify();
			}
		}
	}

	/**
	 * Marks the current paragraph frame: the thread pauses at the next hook that still finds the
	 * marked frame on top, so a PERFORM into other paragraphs runs through them, and leaving the
	 * marked frame turns the state into STEP_OVER_PAUSING.
	 */
	private void handleCommandStepOver(CommandStepOver cso) {
		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(cso.getThreadName());
			synchronized (dti) {
				if (dti.getState() != DebugThreadInfo.DebugThreadState.PAUSED)
					throw new UnsupportedOperationException();

				dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OVER);

				// The thread is paused, so its program and paragraph stacks are not empty while it
				// waits.
				DebugParagraphPosition dpp = (DebugParagraphPosition) ((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().peek();
				dpp.setMark(true);

				dti.notify();
			}
		}
	}

	/**
	 * Validates a jump target in the paused thread's program and either sends an error now or arms
	 * the jump; an armed jump wakes the thread with a JumpException and the ResponseJump is sent
	 * when the thread reaches the target.
	 */
	private void handleCommandJump(CommandJump cj) {
		String pn = cj.getProgramName().toUpperCase();
		String tn = cj.getThreadName();

		DebugThreadInfo dti = null;

		synchronized (syncObject) {
			dti = (DebugThreadInfo) threadMap.get(tn);
			// A thread that is unknown or not paused throws, which ends the connection.
			if (dti == null || dti.getState() != DebugThreadInfo.DebugThreadState.PAUSED)
				throw new UnsupportedOperationException();
		}

		DebugJumpPoint djp;

		int returnCode;

		int fn = 0;
		int ln = 0;
		String paraName = null;
		
		// The program is looked up through any paused thread, not only the thread that will jump.
		Debuggable d = requestDebuggable(cj.getProgramName());

		// Jumps need a DebuggableExtension; other programs answer -1.
		if (d == null || !(d instanceof DebuggableExtension)) {
			djp = null;
			returnCode = -1;
		}
		else if (!dti.isAllowJump()){
			// allowJump is false when the thread paused at program entry, so a jump from there
			// answers -9.
			djp = null;
			returnCode = -9;
		}
		else {
			// The target must lie in the same area, declaratives or not, as the paragraph the
			// thread is in now.
			boolean isInDeclaratives = false;

			Stack<DebugProgram> programStack = dti.getDebugProgramStack();
			if (!programStack.isEmpty()) {
				Stack<DebugParagraphPosition> parStack = programStack.peek().getDebugParagraphStack();
				if (!parStack.isEmpty())
					isInDeclaratives = parStack.peek().isDeclaratives();
			}

			fn = cj.getFileNumber();
			ln = cj.getLineNumber();
			paraName = cj.getParagraphName();

			if (paraName != null)
				paraName = paraName.toUpperCase();

			DebuggableHelper dh = new DebuggableHelper(d);

			DebugLine dl;

			// The requested line is an executable statement.
			if ((dl = dh.getLine(fn, ln)) != null) { //Is the line point to an executable statement
				// A paragraph id of 0 or less means the statement lies outside any paragraph, so
				// the nearest earlier line that has a paragraph is used instead.
				if (dl.getParagraphId() <= 0) { //Falls outside paragraph => must find first paragraph immediately above the line
					List<DebugLine> lines = dh.getLines();

					// When the statement is the first line in the list, the search below does not
					// run, dl stays null and the answer is -3.
					int idx = lines.indexOf(dl);

					dl = null;

					for (int i=idx-1; i>=0; i--) {
						DebugLine dl2 = (DebugLine)lines.get(i);

						if (dl2.getParagraphId() > 0) {
							DebugParagraph dp = dh.getParagraphById(dl2.getParagraphId(), dl2.isDeclaratives());

							if (dp != null && dp.isDeclaratives() == isInDeclaratives) //code from the same area
								dl = dl2;

							// Only the nearest earlier paragraph line is considered; if its area
							// differs, dl stays null and the answer is -3.
							break;
						}
					}

					if (dl != null) { //The line has been found
						djp = new DebugJumpPoint(tn, pn, dl.getFileNumber(), dl.getLineNumber(), dl.getParagraphId(), ln);
						returnCode = 0;
					}
					else { //There is no paragraph above the line
						djp = null;
						returnCode = -3;
					}
				}
				else {	//The line belongs to a paragraph
					DebugParagraph dp = dh.getParagraphById(dl.getParagraphId(), dl.isDeclaratives());

					if (dp != null) {
						// -12 means the thread is in declaratives and the target is not; -11 means
						// the reverse.
						if (dp.isDeclaratives() == isInDeclaratives) {
							djp = new DebugJumpPoint(tn, pn, fn, ln, dl.getParagraphId(), ln);
							returnCode = 0;
						}
						else {
							djp = null;

							if (isInDeclaratives)
								returnCode = -12;
							else
								returnCode = -11;
						}
					}
					else {
						djp = null;
						returnCode = -3;
					}
				}
			}
			else {
				DebugParagraph dp;

				// The line holds a paragraph label rather than a statement, so the jump targets
				// that paragraph by name and id.
				if ((dp = dh.getParagraphAtLine(fn, ln)) != null) { //Not a statement line, but the line of a paragraph label

					if (dp.isDeclaratives() == isInDeclaratives) {
						paraName = dp.getLabelName();

						djp = new DebugJumpPoint(tn, pn, paraName, dp.getId());
						djp.setFileNumber(fn);
						djp.setLineNumber(ln);

						returnCode = 0;
					}
					else {
						djp = null;
						returnCode = -2;
					}
				}
				else if ((dp = dh.getParagraph(paraName)) != null) {
					// Neither a statement nor a label matched the line, so the paragraph name sent
					// with the command is tried.
					if (dp.isDeclaratives() == isInDeclaratives) {
						djp = new DebugJumpPoint(tn, pn, paraName.toUpperCase(), dp.getId());
						djp.setFileNumber(fn);
						djp.setLineNumber(ln);

						returnCode = 0;
					}
					else {
						djp = null;

						if (isInDeclaratives)
							returnCode = -12;
						else
							returnCode = -11;
					}
				}
				else {
					djp = null;

					// Nothing matched: -3 when a line was given, -2 when only a paragraph name
					// was.
					if (ln > 0)
						returnCode = -3;
					else
						returnCode = -2;
				}
			}
		}

		// A new jump replaces any earlier pending jump point.
		synchronized (syncObject) {
			if (djp != null) {
				theJumpPoint = djp;

				synchronized (dti) { //Jumpable thread
					// blockDebugThread checks this id after waking and throws JumpException with
					// it, so the program thread leaves its current position for that paragraph.
					dti.setJumpParagraphId(djp.getParagraphId());
					dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_JUMP);
					dti.notify();
				}
			}
			else {
				synchronized (dti) {
					com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());
					List positionStack = dti.getPositionStack();

					com.cymevel.debugger.protocol.ResponseJump rsbp = new com.cymevel.debugger.protocol.ResponseJump(returnCode, ss, 0, pn, paraName, fn, ln, dti.getName(), dti.getState().getProtocolState(),
						positionStack, getMonitors(dti));
					sendResponse(rsbp);
				}
			}
		}
	}

	/**
	 * Sets a breakpoint at the given line, paragraph label or PROGRAM-ID line and continues the
	 * named thread so it runs up to it; an invalid position answers now with -1 or -3 and does not
	 * resume the thread.
	 */
	private void handleCommandStepTo(CommandStepTo csbp) {
		String pn = csbp.getProgramName().toUpperCase();
		int fn = csbp.getFileNumber();
		int ln = csbp.getLineNumber();

		Debuggable d = requestDebuggable(csbp.getProgramName());

		DebugBreakPoint dbp;
		int returnCode;

		if (d == null) {
			dbp = null;
			returnCode = -1;
		}
		else {
			DebuggableHelper dh = new DebuggableHelper(d);

			// The same three position checks as a type 0 breakpoint are applied, in the same
			// order.
			if (dh.isValidLineForBreakPoint(fn, ln)) {
				dbp = new DebugBreakPoint(pn, fn, ln);
				returnCode = 0;
			}
			else {
				String paraName;

				if ((paraName = dh.getParagraphLabel(fn, ln)) != null) {
					dbp = new DebugBreakPoint(pn, paraName);
					dbp.setFileNumber(fn);
					dbp.setLineNumber(ln);
					returnCode = 0;
				}
				else {
					// The PROGRAM-ID location of the program is read without a null check.
					DebugLine dl = dh.getProgramIDLocation();

					if (dl.getFileNumber() == fn && dl.getLineNumber() == ln) {
						dbp = new DebugBreakPoint(pn);
						returnCode = 0;

						dbp.setFileNumber(fn);
						dbp.setLineNumber(ln);
					}
					else {
						dbp = null;
						returnCode = -3;
					}
				}
			}
		}

		synchronized (syncObject) {
			if (dbp != null) {
				// The breakpoint is stored before the thread is resumed, so the thread can hit it
				// at once.
				breakPoints.put(dbp.getKey(), dbp);

				// Start the specified thread----------------------------------------
				CommandContinue ccon = new CommandContinue(csbp.getThreadName());
				// Reuses the continue handler; syncObject is reentrant, and a thread that is not
				// paused throws there.
				handleCommandContinue(ccon);
			}
			else {
				com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());
				com.cymevel.debugger.protocol.ResponseStepTo rsbp = new com.cymevel.debugger.protocol.ResponseStepTo(returnCode, ss, getProtocolBreakPoints(), pn, fn, ln);
				sendResponse(rsbp);
			}
		}
	}

	/**
	 * Marks a running thread so its next hook pauses it and sends ResponseSuspend; nothing is
	 * notified because the thread is not waiting.
	 */
	private void handleCommandSuspend(CommandSuspend csp) {
		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(csp.getThreadName());
			// Suspending an unknown or already paused thread throws and drops the connection.
			if (dti == null || dti.getState() == DebugThreadInfo.DebugThreadState.PAUSED)
				throw new UnsupportedOperationException();

			dti.setState(DebugThreadInfo.DebugThreadState.SUSPENDING);
		}
	}

	/**
	 * Registers a breakpoint by line (type 0), paragraph name (type 1) or program entry (type 2),
	 * with an optional condition taken from the embedded set-monitor command, and answers with the
	 * full breakpoint list.
	 */
	private void handleCommandSetBreakPoint(CommandSetBreakPoint csbp) {
		String pn = csbp.getProgramName().toUpperCase();
		int type = csbp.getType();
		String para = csbp.getParagraphName();
		if(para != null)
			para = para.toUpperCase();
		int fn = csbp.getFileNumber();
		int ln = csbp.getLineNumber();
		String fp = csbp.getFullPath();
		boolean enabled = csbp.isEnabled();

		// The program name is looked up as sent, then with hyphens as underscores, e.g. "PAY-CALC"
		// then "PAY_CALC"; the key still uses the upper-cased original name.
		Debuggable d = requestDebuggable(csbp.getProgramName());
		
		// If not found, retry with '-' replaced by '_'
		if(d == null){
			d = requestDebuggable(csbp.getProgramName().replace('-', '_'));
		}

		DebuggableHelper dh = new DebuggableHelper(d);
		
		DebugBreakPoint dbp;
		int returnCode;

		if (d == null) {
			dbp = null;
			returnCode = -1;
		}
		else {
			switch (type) {
				case 0: {
					// A line that is not executable may still be a paragraph label line, which
					// becomes a paragraph breakpoint that keeps the clicked position.
					if (dh.isValidLineForBreakPoint(fn, ln)) {
						dbp = new DebugBreakPoint(pn, fn, ln, fp, enabled);
						returnCode = 0;
					}
					else {
						String paraName;

						if ((paraName = dh.getParagraphLabel(fn, ln)) != null) {
							dbp = new DebugBreakPoint(pn, paraName, fp, enabled);
							dbp.setFileNumber(fn);
							dbp.setLineNumber(ln);
							returnCode = 0;

						}
						else {
							// The last line choice is the PROGRAM-ID line, which becomes a
							// program-entry breakpoint; any other line answers -3.
							DebugLine dl = dh.getProgramIDLocation();

							if (dl.getFileNumber() == fn && dl.getLineNumber() == ln) {
								dbp = new DebugBreakPoint(pn, fp, enabled);
								returnCode = 0;

								dbp.setFileNumber(fn);
								dbp.setLineNumber(ln);
							}
							else {
								dbp = null;
								returnCode = -3;
							}
						}
					}
					break;
				}
				case 1: {
					// An unknown paragraph name answers -2 and nothing is stored.
					DebugParagraph dp = dh.getParagraph(para);

					if (dp != null) {
						dbp = new DebugBreakPoint(pn, para, fp, enabled);
						returnCode = 0;

						dbp.setFileNumber(dp.getFileNumber());
						dbp.setLineNumber(dp.getLineNumber());
					}
					else {
						dbp = null;
						returnCode = -2;
					}
					break;
				}
				case 2: {
					// The breakpoint takes its position from the program's PROGRAM-ID line for
					// display in the client.
					dbp = new DebugBreakPoint(pn, fp, enabled);
					returnCode = 0;

					DebugLine dl = dh.getProgramIDLocation();
					dbp.setFileNumber(dl.getFileNumber());
					dbp.setLineNumber(dl.getLineNumber());
					break;
				}
				default:
					throw new UnsupportedOperationException();
			}
		}

		// ret[0] stays null when no breakpoint was made or no condition was sent, and that null is
		// attached to the response.
		synchronized (syncObject) {
			com.cymevel.debugger.protocol.ResponseSetMonitor[] ret = new com.cymevel.debugger.protocol.ResponseSetMonitor[1];
			ret[0] = null;

			if (dbp != null) {
				// The condition is built without a helper, so it is stored without being
				// evaluated; hasHitBreakPoint evaluates it at each hit.
				DebugMonitor dm = addSetMonitorElement(csbp.getCommandSetMonitor(), ret, false);
				dbp.setDebugMonitor(dm);

				breakPoints.put(dbp.getKey(), dbp);
			}

			com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

			com.cymevel.debugger.protocol.ResponseSetBreakPoint rsbp = new com.cymevel.debugger.protocol.ResponseSetBreakPoint(returnCode, ss, getProtocolBreakPoints(), type, pn, para, fn, ln);

			rsbp.setResponseSetMonitor(ret[0]);

			sendResponse(rsbp);
		}
	}

	/**
	 * Lists the breakpoints without temporary ones, as getProtocolBreakPoints skips them.
	 */
	private void handleCommandListBreakPoints(CommandListBreakPoints clbp) {
		synchronized (syncObject) {
			com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());
			com.cymevel.debugger.protocol.ResponseListBreakPoints rlbp = new com.cymevel.debugger.protocol.ResponseListBreakPoints(0, ss, getProtocolBreakPoints());
			sendResponse(rlbp);
		}
	}

	/**
	 * Removes a breakpoint by line, paragraph or program, or all of them; each kind has its own
	 * not-found code, and the answer always carries the breakpoints left.
	 */
	private void handleCommandClearBreakPoint(CommandClearBreakPoint ccbp) {
		Debuggable d = requestDebuggable(ccbp.getProgramName());
		DebuggableHelper dh = new DebuggableHelper(d);

		String pn = ccbp.getProgramName().toUpperCase();
		String paraName = ccbp.getParagraphName();
		if (paraName != null)
			paraName = paraName.toUpperCase();
		int fn = ccbp.getFileNumber();
		int ln = ccbp.getLineNumber();

		synchronized (syncObject) {
			int rc;
			switch (ccbp.getType()) {
				case 0: {
					// A line click may stand for any of the three kinds, so the line key is tried
					// first, then the paragraph whose label is on that line, then the PROGRAM-ID
					// line.
					DebugBreakPoint dbp1 = (DebugBreakPoint) breakPoints.remove(DebugBreakPoint.getKey(pn, fn, ln));

					if (dbp1 == null) {
						DebugParagraph dp = dh.getParagraphAtLine(fn, ln);

						if (dp != null) {
							dbp1 = (DebugBreakPoint) breakPoints.remove(DebugBreakPoint.getKey(pn, dp.getLabelName()));
						}
					}

					if (dbp1 == null) {
						DebugLine dl = dh.getProgramIDLocation();

						if (dl.getFileNumber() == fn && dl.getLineNumber() == ln) {
							dbp1 = (DebugBreakPoint) breakPoints.remove(DebugBreakPoint.getKey(pn));
						}
					}

					if (dbp1 == null)
						rc = -3;
					else
						rc = 0;
					break;
				}
				case 1: {
					DebugBreakPoint dbp2 = (DebugBreakPoint) breakPoints.remove(DebugBreakPoint.getKey(pn, paraName));

					if (dbp2 == null)
						rc = -2;
					else
						rc = 0;
					break;
				}
				case 2: {
					DebugBreakPoint dbp3 = (DebugBreakPoint) breakPoints.remove(DebugBreakPoint.getKey(pn));

					if (dbp3 == null)
						rc = -1;
					else
						rc = 0;
					break;
				}
				case 3: {
					// Clearing all replaces the map, which also drops temporary breakpoints.
					breakPoints = new HashMap<String, DebugBreakPoint>();
					rc = 0;
					break;
				}
				default:
					throw new UnsupportedOperationException();
			}

			com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

			com.cymevel.debugger.protocol.ResponseClearBreakPoint rcbp = new com.cymevel.debugger.protocol.ResponseClearBreakPoint(rc, ss, getProtocolBreakPoints());
			sendResponse(rcbp);
		}
	}

	/**
	 * Marks the current paragraph frame; when that frame is popped the state becomes
	 * STEP_OUT_PARAGRAPH_PAUSING and the next hook pauses, while a breakpoint, STOP or monitor
	 * change can pause it sooner.
	 */
	private void handleCommandStepOutParagraph(CommandStepOutParagraph csop) {
		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(csop.getThreadName());
			synchronized (dti) {
				if (dti.getState() != DebugThreadInfo.DebugThreadState.PAUSED)
					throw new UnsupportedOperationException();

				dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PARAGRAPH);

				DebugParagraphPosition dpp = (DebugParagraphPosition) ((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().peek();
				dpp.setMark(true);

				dti.notify();
			}
		}
	}

	/**
	 * Marks the current program frame; exitProgram turns the state into STEP_OUT_PROGRAM_PAUSING
	 * when it pops that frame, and the thread pauses at the next hook in the caller.
	 */
	private void handleCommandStepOutProgram(CommandStepOutProgram csop) {
		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(csop.getThreadName());
			synchronized (dti) {
				if (dti.getState() != DebugThreadInfo.DebugThreadState.PAUSED)
					throw new UnsupportedOperationException();

				dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PROGRAM);

				DebugProgram dp = (DebugProgram) dti.getDebugProgramStack().peek();
				dp.setMark(true);

				dti.notify();
			}
		}
	}

	/**
	 * Builds a snapshot of all registered threads; a paused thread also reports the program on top
	 * of its stack, any other thread reports null.
	 */
	private List<DebuggableThread> getDebuggableThreads() {
		List<DebuggableThread> dts = new ArrayList<DebuggableThread>();

		synchronized (syncObject) {
			for (Iterator<String> it = threadMap.keySet().iterator(); it.hasNext(); ) {
				String tName = (String) it.next();

				DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(tName);

				String programName;

				if (dti.getState() == DebugThreadInfo.DebugThreadState.PAUSED) {
					programName = ((DebugProgram) dti.getDebugProgramStack().peek()).getProgramName();
				}
				else
					programName = null;

				DebuggableThread dt = new DebuggableThread(tName, dti.getState().getProtocolState(), programName);

				dts.add(dt);
			}
		}

		return dts;
	}

	/**
	 * Any thread can queue a response, including program threads inside hooks; the notify wakes
	 * the responder if it is waiting.
	 */
	private void sendResponse(Response r) {
		synchronized (responseQueue) {
			responseQueue.add(r);
			responseQueue.notify();
		}
	}

	/**
	 * Under the queue lock, writes every queued response in order and then waits; since the queue
	 * is drained under the same lock before each wait, a notify sent between rounds is not lost.
	 */
	private void processResponses() throws IOException {
		while (runResponder) {
			synchronized (responseQueue) {
				try {
					while (responseQueue.size() > 0) {
						Response r = (Response) responseQueue.remove(0);

						// The write runs while the queue lock is held, so sendResponse callers
						// wait until it finishes.
						r.writeMessage(dos);
					}

					// An interrupt is ignored and the loop tests runResponder again.
					responseQueue.wait();
				}
				catch (InterruptedException ie) {
				}
			}
		}
	}

	/**
	 * Runs on the responder thread for one connection: builds the output streams and writes
	 * responses until the flag is cleared or a write fails, then closes the socket, which also
	 * ends the listener's read.
	 */
	private void runResponder() {
		// Set on every start so a false value left by an earlier connection does not stop this
		// responder at once.
		runResponder = true;

		try {
			os = socket.getOutputStream();
			bos = new BufferedOutputStream(os);
			dos = new DataOutputStream(bos);

			processResponses();
		}
		catch (IOException ioe) {
			System.err.println("vCOBOL Runtime: Error on debugger client connection");
		}
		finally {
			try {
				if (socket != null) {
					socket.close();
				}
			}
			catch (IOException ioe) {
			}
		}
	}

	/**
	 * Called from registerThread under syncObject; answers a deferred get-threads request with the
	 * new thread list and lets handleClient take commands again.
	 */
	public void notifyNewDebuggableThread() {
		synchronized (syncObject) {
			if (mainState == MainState.PERFORMING_COMMAND_GET_THREADS_WAIT) {
				List<DebuggableThread> dts = getDebuggableThreads();

				com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);

				com.cymevel.debugger.protocol.ResponseGetThreads rgt = new com.cymevel.debugger.protocol.ResponseGetThreads(0, ss);

				sendResponse(rgt);

				mainState = MainState.AWAITING_COMMAND;
			}
		}
	}

	/**
	 * Pushes a frame for the program now on top of the run unit's call stack, gives it an
	 * "IDENTIFICATION" pseudo-paragraph at the given position so an entry pause has a position,
	 * offers the ENTER_PROGRAM pause, then pops the pseudo-paragraph.
	 */
	protected void enterProgram(int fileNumber, int lineNumber) {
		synchronized (syncObject) {
			String tn = Thread.currentThread().getName();
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(tn);

			synchronized (dti) {
				RunUnit ru = VCobolRuntime.getRunUnit();
				// The callable on top of the call stack is the program being entered; the
				// Debuggable is its base callable from the run unit.
				VCobolCallable vcc = (VCobolCallable) ru.getCallStack().peek();
				Debuggable deb = (Debuggable) ru.getBaseCallable(vcc);
				String programName = vcc.getName();

				DebugProgram dp = new DebugProgram(deb, programName);
				dti.getDebugProgramStack().push(dp);

				DebugParagraphPosition dpp = new DebugParagraphPosition("IDENTIFICATION");
				dpp.setFileNumber(fileNumber);
				dpp.setLineNumber(lineNumber);

				((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().push(dpp);

				// Later breakpoint conditions and monitors of this thread are evaluated in the
				// program just entered.
				dti.setRequestDebuggable(((DebugProgram) dti.getDebugProgramStack().peek())
						.getDebuggable());
			}
		}

		// allowJump is false here, so a jump command while paused at entry answers -9; a
		// JumpException from this point is ignored.
		try{
			blockDebugThreadIfNecessary(InterceptPoint.ENTER_PROGRAM, fileNumber, lineNumber, "IDENTIFICATION", false, false);
		}
		catch (JumpException e){
		}

		synchronized (syncObject){
			String tn = Thread.currentThread().getName();
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(tn);

			synchronized (dti){
				// Pops the pseudo-paragraph; if a step over or step out of paragraph marked it
				// during the entry pause, the state becomes the matching PAUSING state and the
				// next hook pauses.
				DebugParagraphPosition dpp = (DebugParagraphPosition) ((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().pop();

				//Pause-----------------------------------------------------------------------------------
				if (dti.getState() == DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PARAGRAPH){
					if (dpp.isMark()){
						dpp.setMark(false);
						dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PARAGRAPH_PAUSING);
					}
				}

				//StepOver--------------------------------------------------------------------------------
				if (dti.getState() == DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OVER){
					if (dpp.isMark()){
						dpp.setMark(false);
						dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OVER_PAUSING);
					}
				}
			}
		}

	}

	/**
	 * Pops the program frame without any pause check of its own, so a step out of program pauses
	 * at the next hook in the caller.
	 */
	protected void exitProgram() {
		synchronized (syncObject) {
			String tn = Thread.currentThread().getName();
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(tn);

			synchronized (dti) {
				
				DebugProgram dp = (DebugProgram) dti.getDebugProgramStack().pop();

				if (dti.getState() == DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PROGRAM){
					
					if (dp.isMark()){
						dp.setMark(false);
						dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PROGRAM_PAUSING);
			
					}
				}				

				// After the outermost program the stack is empty and requestDebuggable keeps the
				// program just left.
				if (!dti.getDebugProgramStack().isEmpty())
					dti.setRequestDebuggable(((DebugProgram) dti.getDebugProgramStack().peek()).getDebuggable());
			}
		}

	}

	/**
	 * Pushes a paragraph frame and offers an ENTER_PARAGRAPH pause, where jumps are allowed;
	 * returns false only while a jump is pending and this paragraph is not its target, and may
	 * throw JumpException when a jump is armed during the pause.
	 */
	protected boolean enterParagraph(String paragraphName, int fileNumber, int lineNumber, boolean declaratives) throws JumpException {
		synchronized (syncObject) {
			String tn = Thread.currentThread().getName();
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(tn);

			synchronized (dti) {
				DebugParagraphPosition dpp = new DebugParagraphPosition(paragraphName, declaratives);
				dpp.setFileNumber(fileNumber);
				dpp.setLineNumber(lineNumber);

				((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().push(dpp);

			}
		}
		return blockDebugThreadIfNecessary(InterceptPoint.ENTER_PARAGRAPH, fileNumber, lineNumber, paragraphName, true, false);

	}

	/**
	 * Pops the top paragraph frame; if that frame was marked by a step out of paragraph or a step
	 * over, the state becomes the matching PAUSING state so the next hook pauses.
	 */
	protected void exitParagraph(String paragraphName) {
		synchronized (syncObject) {
			String tn = Thread.currentThread().getName();
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(tn);

			synchronized (dti) {
			
				DebugParagraphPosition dpp = ((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().pop();
				
				//Pause-----------------------------------------------------------------------------------
				if (dti.getState() == DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PARAGRAPH){
					if (dpp.isMark()){
						dpp.setMark(false);
						dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OUT_PARAGRAPH_PAUSING);
					}
				}
				
				//StepOver--------------------------------------------------------------------------------
				if (dti.getState() == DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OVER){
					
					if (dpp.isMark()){
						dpp.setMark(false);
						dti.setState(DebugThreadInfo.DebugThreadState.PERFORMING_COMMAND_STEP_OVER_PAUSING);
					}
				}
			}
		}
	}

	/**
	 * Hook for a STOP statement: with isstopstmt true, a thread that is stepping, continuing,
	 * stepping out or jumping pauses here whatever its breakpoints; the position is reported as
	 * -1.
	 */
	protected boolean stop() throws JumpException {
		return blockDebugThreadIfNecessary(InterceptPoint.STATEMENT, -1, -1, (String)null, true, true);
	}

	/**
	 * Records the statement position in the top paragraph frame before offering a pause, so the
	 * position stack sent to the client shows this line.
	 */
	protected boolean statement(int fileNumber, int lineNumber) throws JumpException {
		synchronized (syncObject) {
			String tn = Thread.currentThread().getName();
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(tn);

			synchronized (dti) {
				DebugParagraphPosition dpp = (DebugParagraphPosition) ((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().peek();
				dpp.setFileNumber(fileNumber);
				dpp.setLineNumber(lineNumber);
			}
		}

		return blockDebugThreadIfNecessary(InterceptPoint.STATEMENT, fileNumber, lineNumber, (String)null, true, false);
	}

	/**
	 * Decides at each hook whether the current thread must pause, sends the matching response when
	 * it does, then waits outside syncObject; returns false only for a pending jump not yet at its
	 * target, otherwise true.
	 */
	private boolean blockDebugThreadIfNecessary(InterceptPoint ip, int fileNumber, int lineNumber, String paragraphName, boolean allowJump, boolean isstopstmt) throws JumpException {
		boolean blockNeeded;

		DebugThreadInfo dti;

		// The program name for breakpoint and jump keys comes from the callable on top of the run
		// unit's call stack.
		RunUnit ru = VCobolRuntime.getRunUnit();
		VCobolCallable vcc = (VCobolCallable) ru.getCallStack().peek();

		String programName = vcc.getName();

		synchronized (syncObject) {
			// After a quit, every thread stops with StopRunException at its next hook.
			if (quitted) //The client quit: a running thread stops at its next statement too
				throw new StopRunException(0);

			String tn = Thread.currentThread().getName();
			dti = (DebugThreadInfo) threadMap.get(tn);

			synchronized (dti) {
				// A jump command accepts this thread only while it is paused at a hook that
				// allowed jumping; the flag is cleared again after the pause.
				dti.setAllowJump(allowJump);

				if (mainState == MainState.AWAITING_CONNECTION) { //No debugger attached so far					
					// runDebug 2 pauses threads until a client connects, without sending a
					// response; tidy sets runDebug to 1, so after the first client leaves threads
					// no longer wait.
					if (runDebug == 2) { //Pause until a debugger connects
						dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);
						blockNeeded = true;
					}
					else //Run without pausing
						blockNeeded = false;
				}
				else {
					switch (dti.getState()) {
						// A RUNNING thread with a client attached pauses at its next hook, e.g.
						// every thread after a new connection, since tidy left them RUNNING; the
						// client learns of it from the thread list.
						case RUNNING: {
							dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);
							blockNeeded = true;
							break;
						}
						// A suspend request pauses the thread here and reports its position and
						// monitors.
						case SUSPENDING: {
							dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);
							blockNeeded = true;

							List<DebuggableThread> dts = getDebuggableThreads();
							com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);

							List positionStack = dti.getPositionStack();
							
							com.cymevel.debugger.protocol.ResponseSuspend rsp = new com.cymevel.debugger.protocol.ResponseSuspend(ss, 0, dti.getName(),
									dti.getState().getProtocolState(), positionStack, getMonitors(dti));
							sendResponse(rsp);

							break;
						}
						case PERFORMING_COMMAND_JUMP: {
							// A STOP statement ends the jump at once; otherwise the thread runs on
							// until a hook matches the jump point.
							if (isstopstmt)
								blockNeeded = true;
							else {
								if (!hasHitJumpPoint(ip, programName, fileNumber, lineNumber, paragraphName))
									return false;
								else
									blockNeeded = true;
							}

							if (blockNeeded) {
								dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

								List<DebuggableThread> dts = getDebuggableThreads();
								com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);

								List positionStack = dti.getPositionStack();
								int rc = (theJumpPoint.getLineNumber() == theJumpPoint.getOrigLine() ? 0 : -10);

								com.cymevel.debugger.protocol.ResponseJump rj = new com.cymevel.debugger.protocol.ResponseJump(rc, ss, theJumpPoint.getType(),
									theJumpPoint.getProgramName(), theJumpPoint.getParagraphName(), theJumpPoint.getFileNumber(), theJumpPoint.getLineNumber(), dti.getName(), dti.getState().getProtocolState(),
									positionStack, getMonitors(dti));
								sendResponse(rj);

								// Clearing the jump point lets hasHitJumpPoint match nothing until
								// the next jump command.
								theJumpPoint = null;
							}
							break;
						}
						// Each hook consumes one step; e.g. with 2 steps left the next hook leaves
						// 1 and the one after pauses at 0, unless a breakpoint, STOP or monitor
						// change pauses sooner.
						case PERFORMING_COMMAND_STEP: {
							int stepsRemaining = dti.getStepsRemaining();
							stepsRemaining--;
							dti.setStepsRemaining(stepsRemaining);

							// Monitors are checked at every hook, before the breakpoint test, so a
							// change is seen even when a breakpoint also matches.
							boolean monitorChanged = hasMonitorsChanged(dti, programName);

							if (isstopstmt || hasHitBreakPoint(dti, ip, programName, fileNumber, lineNumber, paragraphName)) {
								blockNeeded = true;
							}
							else {
								if (stepsRemaining == 0) {
									blockNeeded = true;
								}
								else {
									blockNeeded = monitorChanged;
								}
							}

							if (blockNeeded) {
								dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

								List<DebuggableThread> dts = getDebuggableThreads();
								com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);
								List positionStack = dti.getPositionStack();
								com.cymevel.debugger.protocol.ResponseStep rst = new com.cymevel.debugger.protocol.ResponseStep(ss, 0, dti.getName(), dti
										.getState().getProtocolState(), positionStack, getMonitors(dti));
								sendResponse(rst);
							}
							break;
						}
						// Continue pauses only on a STOP statement, a breakpoint hit or a monitor
						// change.
						case PERFORMING_COMMAND_CONTINUE: {
							boolean monitorChanged = hasMonitorsChanged(dti, programName);

							if (isstopstmt || hasHitBreakPoint(dti, ip, programName, fileNumber, lineNumber, paragraphName)) {
								blockNeeded = true;
							}
							else {
								blockNeeded = monitorChanged;
							}

							if (blockNeeded) {
								dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

								List<DebuggableThread> dts = getDebuggableThreads();
								com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);
								List positionStack = dti.getPositionStack();
								com.cymevel.debugger.protocol.ResponseContinue rc = new com.cymevel.debugger.protocol.ResponseContinue(ss, 0, dti.getName(), dti
										.getState().getProtocolState(), positionStack, getMonitors(dti));
								sendResponse(rc);
							}
							break;
						}
						// The frame on top is the one marked by step over while the thread is
						// still in that paragraph, so the next statement there pauses; frames
						// pushed by a PERFORM are unmarked and run through.
						case PERFORMING_COMMAND_STEP_OVER: {
							DebugParagraphPosition dpp = (DebugParagraphPosition) ((DebugProgram) dti.getDebugProgramStack().peek()).getDebugParagraphStack().peek();

							boolean monitorChanged = hasMonitorsChanged(dti, programName);

							if (isstopstmt || hasHitBreakPoint(dti, ip, programName, fileNumber, lineNumber, paragraphName)) {
								blockNeeded = true;
							}
							else if (dpp.isMark()){
								// The mark is cleared so the frame does not pause again on a later
								// step over.
								blockNeeded = true;
								dpp.setMark(false);
							}
							else {
								blockNeeded = monitorChanged;
							}

							if (blockNeeded) {
								dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

								List<DebuggableThread> dts = getDebuggableThreads();
								com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);
								List positionStack = dti.getPositionStack();
								com.cymevel.debugger.protocol.ResponseStepOver rso = new com.cymevel.debugger.protocol.ResponseStepOver(ss, 0, dti.getName(), dti
										.getState().getProtocolState(), positionStack, getMonitors(dti));
								sendResponse(rso);
							}
							break;
						}
						// Reached at the first hook after the marked frame was popped: the thread
						// pauses there unconditionally.
						case PERFORMING_COMMAND_STEP_OVER_PAUSING: {
							dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

							List<DebuggableThread> dts = getDebuggableThreads();

							com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(dts);
							List positionStack = dti.getPositionStack();
							com.cymevel.debugger.protocol.ResponseStepOver rso = new com.cymevel.debugger.protocol.ResponseStepOver(ss, 0, dti.getName(), dti
									.getState().getProtocolState(), positionStack, getMonitors(dti));

							blockNeeded = true;

							sendResponse(rso);
							break;
						}
						// While stepping out of a paragraph the thread pauses early only on STOP,
						// a breakpoint or a monitor change; the normal pause comes through the
						// PAUSING state.
						case PERFORMING_COMMAND_STEP_OUT_PARAGRAPH: { 
							boolean monitorChanged = hasMonitorsChanged(dti, programName);

							if (isstopstmt || hasHitBreakPoint(dti, ip, programName, fileNumber, lineNumber, paragraphName) || monitorChanged) {
								dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

								List dts2 = getDebuggableThreads();
								com.cymevel.debugger.protocol.ServerStatus ss2 = new com.cymevel.debugger.protocol.ServerStatus(dts2);
								List positionStack2 = dti.getPositionStack();
								com.cymevel.debugger.protocol.ResponseStepOutParagraph rsopg = new com.cymevel.debugger.protocol.ResponseStepOutParagraph(ss2, 0, dti
										.getName(), dti.getState().getProtocolState(), positionStack2, getMonitors(dti));

								blockNeeded = true;

								sendResponse(rsopg);
							}
							else{
								blockNeeded = false;
							}

							break;
						}
						case PERFORMING_COMMAND_STEP_OUT_PARAGRAPH_PAUSING: {
							dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

							List dts3 = getDebuggableThreads();
							com.cymevel.debugger.protocol.ServerStatus ss3 = new com.cymevel.debugger.protocol.ServerStatus(dts3);
							List positionStack3 = dti.getPositionStack();
							com.cymevel.debugger.protocol.ResponseStepOutParagraph rsop = new com.cymevel.debugger.protocol.ResponseStepOutParagraph(ss3, 0, dti
									.getName(), dti.getState().getProtocolState(), positionStack3, getMonitors(dti));

							blockNeeded = true;

							sendResponse(rsop);
							break;
						}
						// Same rule as step out of paragraph, with the normal pause set up by
						// exitProgram.
						case PERFORMING_COMMAND_STEP_OUT_PROGRAM: {
							boolean monitorChanged = hasMonitorsChanged(dti, programName);

							if (isstopstmt || hasHitBreakPoint(dti, ip, programName, fileNumber, lineNumber, paragraphName) || monitorChanged) {
								dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

								List dts2 = getDebuggableThreads();
								com.cymevel.debugger.protocol.ServerStatus ss2 = new com.cymevel.debugger.protocol.ServerStatus(dts2);
								List positionStack2 = dti.getPositionStack();
								com.cymevel.debugger.protocol.ResponseStepOutProgram rsopg = new com.cymevel.debugger.protocol.ResponseStepOutProgram(ss2, 0, dti
										.getName(), dti.getState().getProtocolState(), positionStack2, getMonitors(dti));

								blockNeeded = true;

								sendResponse(rsopg);
							}
							else{
								blockNeeded = false;
							}

							break;
						}
						case PERFORMING_COMMAND_STEP_OUT_PROGRAM_PAUSING: {
							dti.setState(DebugThreadInfo.DebugThreadState.PAUSED);

							List dts2 = getDebuggableThreads();
							com.cymevel.debugger.protocol.ServerStatus ss2 = new com.cymevel.debugger.protocol.ServerStatus(dts2);
							List positionStack2 = dti.getPositionStack();
							com.cymevel.debugger.protocol.ResponseStepOutProgram rsopg = new com.cymevel.debugger.protocol.ResponseStepOutProgram(ss2, 0, dti
									.getName(), dti.getState().getProtocolState(), positionStack2, getMonitors(dti));

							blockNeeded = true;

							sendResponse(rsopg);
							break;
						}

						// PAUSED and any other state not listed do not block here.
						default:
							blockNeeded = false;
					}
				}
			}
		}

		// The wait runs outside syncObject, so other threads and the listener keep running while
		// this one is paused.
		if (blockNeeded)
			blockDebugThread(dti);

		dti.setAllowJump(false);

		return true;
	}

	/**
	 * Waits while the thread is paused and no request is pending; a Debuggable request is served
	 * and the wait resumes, an armed jump throws JumpException once, and after a quit with the
	 * client gone the program stops with StopRunException; otherwise the method returns and the
	 * thread runs on.
	 */
	private void blockDebugThread(DebugThreadInfo dti) throws JumpException {
		synchronized (dti) {
			boolean sleepAgain;
			do {
				sleepAgain = false;

				// The state test before waiting means a command or request that arrived before
				// this point does not leave the thread waiting.
				try {
					// A command that reached the thread before it waits is not waited for
					if (dti.getState() == DebugThreadInfo.DebugThreadState.PAUSED && !dti.isRequestIssued())
						dti.wait();
				}
				catch (InterruptedException ie) {
				}

				// The request is served on the paused program thread itself, so
				// VCobolRuntime.getRunUnit and getCallable are called from that thread and not
				// from the listener.
				if (dti.isRequestIssued()) {
					manageRequest(dti);

					sleepAgain = true;
				}
				else if (dti.getJumpParagraphId() > 0){
					// The id is reset before throwing so the same jump is not raised again at a
					// later pause.
					int paragraphId = dti.getJumpParagraphId();

					dti.setJumpParagraphId(0);

					throw new JumpException(paragraphId);
				}
				else if (quitted && mainState == MainState.AWAITING_CONNECTION) //The client quit and left: the program stops here
					throw new StopRunException(0);
			} while (sleepAgain);
		}
	}

	/**
	 * Resolves the requested program name to the base callable of this thread's run unit and
	 * stores it when it implements Debuggable, otherwise stores null; then clears the request and
	 * wakes the listener waiting in requestDebuggableFromThread.
	 */
	private void manageRequest(DebugThreadInfo dti) {
		try {
			VCobolCallable c1 = VCobolRuntime.getCallable(dti.getRequestDebuggableProgramName());

			RunUnit ru = VCobolRuntime.getRunUnit();

			VCobolCallable c = ru.getBaseCallable(c1);

			if (c != null && c instanceof Debuggable) {
				Debuggable d = (Debuggable) c;

				dti.setRequestDebuggable(d);
			}
			else {
				dti.setRequestDebuggable(null);
			}
		}
		catch (VCobolRuntimeException ex) {
			// A runtime failure to find the program is reported as a null Debuggable.
			dti.setRequestDebuggable(null);
		}

		dti.setRequestDebuggableProgramName(null);
		dti.setRequestIssued(false);
		dti.notify();
	}

	/**
	 * Adds an entry for the calling thread under its name; a second call from the same name
	 * changes nothing, and only a new entry can answer a deferred get-threads request.
	 */
	public void registerThread() {
		synchronized (syncObject) {
			String threadName = Thread.currentThread().getName();

			if (!threadMap.containsKey(threadName)) {
				threadMap.put(threadName, new DebugThreadInfo(threadName));
				notifyNewDebuggableThread();
			}
		}
	}

	/**
	 * The entry stays in threadMap while the client is awaiting a response for it, so the handler
	 * that answers can still find it.
	 */
	public void unregisterThread() {
		synchronized (syncObject) {
			String threadName = Thread.currentThread().getName();

			if (threadMap.containsKey(threadName)) {
				DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);

				
				if (!dti.isClientAwaitingResponse())
					threadMap.remove(threadName);
			}
		}
	}

	/**
	 * Looks up a breakpoint for this hook position, first under the program name as given and then
	 * under a normalised name, and reports a hit only when it is enabled and its condition, if
	 * any, holds.
	 */
	private boolean hasHitBreakPoint(DebugThreadInfo dti, InterceptPoint ip, String programName, int fileNumber, int lineNumber, String paragraphName) {
		boolean ret = false;

		synchronized (syncObject) {
			DebugBreakPoint dbp = null;
			String keystr = null;

			// The key form follows the hook: line for statements, paragraph name on paragraph
			// entry, program name alone on program entry.
			switch (ip) {
				case STATEMENT: {
					keystr = DebugBreakPoint.getKey(programName, fileNumber, lineNumber);
					break;
				}
				case ENTER_PARAGRAPH: {
					keystr = DebugBreakPoint.getKey(programName, paragraphName);
					break;
				}
				case ENTER_PROGRAM: {
					keystr = DebugBreakPoint.getKey(programName);
					break;
				}
				default: {
					break;
				}
			}

			if (keystr != null) {
				dbp = (DebugBreakPoint) breakPoints.get(keystr);

				if (dbp == null) {
					int idx;

					// The retry drops everything from the last dot and turns hyphens into
					// underscores, e.g. "ACCT-RPT.X" becomes "ACCT_RPT".
					if ((idx = programName.lastIndexOf('.')) >= 0)	//If the program is a subprogram
						programName = programName.substring(0, idx);

					programName = programName.replace('-', '_');

					switch (ip) {
						case STATEMENT: {
							keystr = DebugBreakPoint.getKey(programName, fileNumber, lineNumber);
							break;
						}
						case ENTER_PARAGRAPH: {
							keystr = DebugBreakPoint.getKey(programName, paragraphName);
							break;
						}
						case ENTER_PROGRAM: {
							keystr = DebugBreakPoint.getKey(programName);
							break;
						}
						default: {
							break;
						}
					}
				}

				dbp = (DebugBreakPoint) breakPoints.get(keystr);
			}

			// A disabled or missing breakpoint is never a hit, even when its condition would hold.
			if (dbp != null && dbp.isEnabled()) {

				// A breakpoint without a condition hits at once.
				if (dbp.getDebugMonitor() == null) {
					ret = true;
				}
				else {
					try {
						Debuggable d = dti.getRequestDebuggable();

						DebuggableHelper dh = new DebuggableHelper(d);

						if (dbp.getDebugMonitor().getType() == 1) {
							// Unlike the other environment reads here, the condition's key has the
							// Config prefix prepended before lookup.
							String str = getEnvironmentProperty(Config.getPrefix() + (dbp.getDebugMonitor().getEnvName().trim().toLowerCase().replace('-','_')));

							ret = dbp.getDebugMonitor().isVerified(str);
						}
						else if (dbp.getDebugMonitor().getType() == 0) {
							// The condition variable is evaluated in the thread's current
							// Debuggable without reading a level-88 parent, and its text or bytes
							// go to isVerified.
							DebugResult result = evaluateVariableIdentifier(dbp.getDebugMonitor().getVariableIdentifier(), dbp.getDebugMonitor().isHex(), dh, false);

							if (result == null || result.isNull())
								ret = false;
							else {
								Object obj = (result.getStringValue() != null ? result.getStringValue() : (Object) result.getByteValue());

								ret = dbp.getDebugMonitor().isVerified(obj);
							}
						}
					}
					catch (AccessException ae) {
					}
					catch (AmbiguousVariableException ave) {
					}
					catch (UnknownVariableException uve) {
					}
					catch (ArrayIndexOutOfBoundsException aiob) {
					}
				}

				// A temporary breakpoint is removed on its first enabled match, whether or not its
				// condition held; evaluation errors leave ret false.
				if (dbp.isTemporary())
					breakPoints.remove(keystr);
			}
			else
				ret = false;
		}

		return ret;
	}

	/**
	 * Compares the hook position with the key of theJumpPoint, first with the program name as
	 * given and then with the same dot and hyphen normalisation as breakpoints; program entry
	 * never matches a jump point.
	 */
	private boolean hasHitJumpPoint(InterceptPoint ip, String programName, int fileNumber, int lineNumber, String paragraphName) {
		boolean ret = false;
		
		synchronized (syncObject) {
			String keystr = null;

			switch (ip) {
				case STATEMENT: {
					keystr = DebugJumpPoint.getKey(programName, fileNumber, lineNumber);
					break;
				}
				case ENTER_PARAGRAPH: {
					keystr = DebugJumpPoint.getKey(programName, paragraphName);
					break;
				}
				default: {
					break;
				}
			}

			if (keystr != null){
				ret = theJumpPoint.getKey().equals(keystr);

				if (!ret) {
					int idx;

					if ((idx = programName.lastIndexOf('.')) >= 0)	//If the program is a subprogram
						programName = programName.substring(0, idx);

					programName = programName.replace('-', '_');

					switch (ip) {
					case STATEMENT: {
						keystr = DebugJumpPoint.getKey(programName, fileNumber, lineNumber);
						break;
					}
					case ENTER_PARAGRAPH: {
						keystr = DebugJumpPoint.getKey(programName, paragraphName);
						break;
					}
					default: {
						break;
					}
					}

					ret = theJumpPoint.getKey().equals(keystr);
				}
			}
		}

		return ret;
	}

	/**
	 * Converts stored breakpoints to protocol objects for the client, skipping temporary ones; an
	 * unknown breakpoint type throws.
	 */
	private List getProtocolBreakPoints() {
		List ret;

		synchronized (syncObject) {
			ret = new ArrayList();

			for (DebugBreakPoint dbp : breakPoints.values()) {
				BreakPoint b;

				if (dbp.isTemporary())
					continue;

				switch (dbp.getType()) {
					case 0: {
						b = new BreakPoint(dbp.getProgramName(), dbp.getFileNumber(), dbp.getLineNumber(), dbp.getFullPath(), dbp.isEnabled());
						break;
					}
					case 1: {
						b = new BreakPoint(dbp.getProgramName(), dbp.getParagraphName(), dbp.getFullPath(), dbp.isEnabled());

						b.setFileNumber(dbp.getFileNumber());
						b.setLineNumber(dbp.getLineNumber());
						break;
					}
					case 2: {
						b = new BreakPoint(dbp.getProgramName(), dbp.getFullPath(), dbp.isEnabled());

						b.setFileNumber(dbp.getFileNumber());
						b.setLineNumber(dbp.getLineNumber());
						break;
					}
					default:
						throw new UnsupportedOperationException();
				}

				// Conditions are rendered without a helper, so a variable condition shows an empty
				// value.
				b.setMonitor(getMonitorsElement(null, dbp.getDebugMonitor()));

				ret.add(b);
			}
		}

		return ret;
	}

	/**
	 * Same list with no monitor left out.
	 */
	private List getMonitors(DebugThreadInfo dti) {
		return getMonitors(dti, (DebugMonitor)null);
	}

	/**
	 * Builds the monitor list of one thread, evaluated in that thread's current Debuggable and
	 * leaving out the monitor newm has the key of; every monitor's changed flag is then reset,
	 * those of other threads too, so a change is reported once.
	 */
	private List getMonitors(DebugThreadInfo dti, DebugMonitor newm) {
		List ret = new ArrayList();

		Monitor m = null;

		Debuggable d = dti.getRequestDebuggable();
		DebuggableHelper dh = new DebuggableHelper(d);

		for (DebugMonitor dbm : monitors.values()) {
			if (dbm.getThreadName().equals(dti.getName())){
				if (newm != null && newm.getKey().equals(dbm.getKey()))
					continue;

				m = getMonitorsElement(dh, dbm);

				if (m != null)
					ret.add(m);

			}
			dbm.setChanged(false);
		}

		return ret;
	}

	/**
	 * Renders one monitor for the client; without a helper an environment monitor shows an empty
	 * value and a variable monitor an empty text or zero bytes; returns null for a null monitor or
	 * on access, ambiguity or range errors.
	 */
	private Monitor getMonitorsElement(DebuggableHelper dh, DebugMonitor dbm) {
		if (dbm == null)
			return null;

		DebugResult result = null;

		Monitor m = null;

		String envval = null;

		try {
			if (dbm.getType() == 1) {
				if (dh != null)
					envval = getEnvironmentProperty(dbm.getEnvName().trim().toLowerCase().replace('-', '_'));

				if (envval == null)
					envval = "";

				m = new Monitor(dbm.getProgramName(), (VariableIdentifier)null, dbm.getEnvName(), envval, dbm.isEnabled(), dbm.isChanged(), dbm.getTypeCond(), dbm.getValueCond());
			}
			else if (dbm.getType() == 0) {
				if (dh != null)
					result = evaluateVariableIdentifier(dbm.getVariableIdentifier(), dbm.isHex(), dh, true);

				if (result != null && !result.isNull()){
					if (dbm.isHex())
						m = new Monitor(dbm.getProgramName(), dbm.getVariableIdentifier(), (String)null, result.getByteValue(), dbm.isEnabled(), dbm.isChanged(), dbm.getTypeCond(), dbm.getValueCond());
					else
						m = new Monitor(dbm.getProgramName(), dbm.getVariableIdentifier(), (String)null, result.toString(), dbm.isEnabled(), dbm.isChanged(), dbm.getTypeCond(), dbm.getValueCond());
				}
				else{
					if (dbm.isHex())
						m = new Monitor(dbm.getProgramName(), dbm.getVariableIdentifier(), (String)null, new byte[0], dbm.isEnabled(), dbm.isChanged(), dbm.getTypeCond(), dbm.getValueCond());
					else
						m = new Monitor(dbm.getProgramName(), dbm.getVariableIdentifier(), (String)null, "", dbm.isEnabled(), dbm.isChanged(), dbm.getTypeCond(), dbm.getValueCond());
				}
			}
		}
		catch (AccessException ae) {
		}
		catch (AmbiguousVariableException ave) {
		}
		catch (ArrayIndexOutOfBoundsException aiob) {
		}
		catch (UnknownVariableException uve) {
			// An unknown variable still yields a monitor, with zero bytes in hex or a null text.
			if (dbm.isHex())
				m = new Monitor(dbm.getProgramName(), dbm.getVariableIdentifier(), (String)null, new byte[0], dbm.isEnabled(), dbm.isChanged(), dbm.getTypeCond(), dbm.getValueCond());
			else
				m = new Monitor(dbm.getProgramName(), dbm.getVariableIdentifier(), (String)null, (String)null, dbm.isEnabled(), dbm.isChanged(), dbm.getTypeCond(), dbm.getValueCond());
		}

		return m;
	}


	/**
	 * Returns true at the first enabled monitor of this thread whose current value differs from
	 * the stored one and satisfies its condition; variable monitors are only read when their
	 * program name equals the current program exactly, while environment monitors are read in any
	 * program.
	 */
	private boolean hasMonitorsChanged(DebugThreadInfo dti, String programName){
		Debuggable d = dti.getRequestDebuggable();

		DebuggableHelper dh = new DebuggableHelper(d);

		Object o = null;

		for (DebugMonitor dbm : monitors.values()) {
			try {
				if (dbm.getThreadName().equals(dti.getName())) {
					if (dbm.isEnabled()) {
						o = null;

						if (dbm.getType() == 1)
							o = getEnvironmentProperty(dbm.getEnvName().trim().toLowerCase().replace('-', '_'));
						else if (dbm.getType() == 0 && dbm.getProgramName().equals(programName)) {
							DebugResult dr = evaluateVariableIdentifier(dbm.getVariableIdentifier(), dbm.isHex(), dh, false);

							// A String is passed for text results and a byte array for hex ones,
							// matching what the monitor stored.
							if (dr != null && !dr.isNull())
								o = (dr.getStringValue() != null ? dr.getStringValue() : dr.getByteValue()); //Return a String or byte[]
						}

						if (o != null && dbm.isValueChanged(o) && dbm.isVerified(o))
							return true;
					}
				}
			}
			catch (AccessException ae) {
			}
			catch (AmbiguousVariableException ave) {
			}
			catch (ArrayIndexOutOfBoundsException aiob) {
			}
			catch (UnknownVariableException uve) {
			}
		}

		return false;
	}


	/**
	 * Assigns a new value to an environment property or a COBOL variable in the paused thread's
	 * program and answers with the value read back after the write.
	 */
	private void handleCommandLet(CommandLet cd) {
		String threadName = cd.getThreadName();

		Debuggable d = requestDebuggableFromThread(cd.getThreadName(), cd.getProgramName());

		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);
			synchronized (dti) {
				DebuggableHelper dh = new DebuggableHelper(d);

				VariableIdentifier vi = cd.getVariableIdentifier();

				com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

				List positionStack = dti.getPositionStack();
				int threadState = dti.getState().getProtocolState();

				com.cymevel.debugger.protocol.ResponseLet rd = null;

				if (cd.getType() == 1) {

					  // The key is normalised the same way as in display and monitors, so a value
					  // set here is read back under the same name.
					  String key = cd.getEnvName().trim().toLowerCase().replace('-', '_');

					  setEnvironmentProperty(key, cd.getNewValue());

					  String envval = getEnvironmentProperty(key);

					  if (envval == null)
						envval = "";

					rd = new com.cymevel.debugger.protocol.ResponseLet(0, ss, threadName, threadState, positionStack, (VariableIdentifier)null, cd.getEnvName(),
							envval);
				}
				else {
					try {
						Object oset = setvalueVariableIdentifier(vi, cd.isHex(), cd.getNewValue(), cd.getNewBytesValue(), dh);

						// A setter returning Boolean false rejected the value, answered as -13
						// without reading back.
						if (oset != null && oset instanceof Boolean && !((Boolean)oset).booleanValue())
							rd = new com.cymevel.debugger.protocol.ResponseLet(-13, ss, 
							threadName, threadState, positionStack, vi, cd.getEnvName(), "");
						else {

							// The variable is read again so the client sees the stored form of the
							// new value.
							DebugResult result = evaluateVariableIdentifier(vi, cd.isHex(), dh, true);

							if (result == null || result.isNull())
								rd = new com.cymevel.debugger.protocol.ResponseLet(-7, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), "");
							else{
								if (cd.isHex()) {
									if (result.getByteValue() != null)
										rd = new com.cymevel.debugger.protocol.ResponseLet(0, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), result.getByteValue());
									else
										rd = new com.cymevel.debugger.protocol.ResponseLet(-4, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), "");
								}
								else {
									String strresp = result.toString();

									rd = new com.cymevel.debugger.protocol.ResponseLet(0, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), strresp);
								}
							}
						}
					}
					catch (AccessException ae) {
						rd = new com.cymevel.debugger.protocol.ResponseLet(-4, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), "");
					}
					catch (AmbiguousVariableException ave) {
						rd = new com.cymevel.debugger.protocol.ResponseLet(-5, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), "");
					}
					catch (UnknownVariableException uve) {
						rd = new com.cymevel.debugger.protocol.ResponseLet(-6, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), "");
					}
					catch (ArrayIndexOutOfBoundsException aiob) {
						rd = new com.cymevel.debugger.protocol.ResponseLet(-14, ss, threadName, threadState, positionStack, vi, cd.getEnvName(), "");
					}
				}

				sendResponse(rd);
			}
		}
	}

	/**
	 * Answers the quit and sets quitted, after which every hook throws StopRunException; threads
	 * still paused stop when tidy releases them once the client disconnects.
	 */
	private void handleCommandQuit(CommandQuit cq) {
		String threadName = cq.getThreadName();

		//Return
		com.cymevel.debugger.protocol.ResponseQuit rd = null;

		synchronized (syncObject) {
			DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(threadName);
			
			com.cymevel.debugger.protocol.ServerStatus ss = new com.cymevel.debugger.protocol.ServerStatus(getDebuggableThreads());

			// An unknown thread is answered with state -1 and an empty position stack.
			if (dti != null) {
				List positionStack = dti.getPositionStack();
				int threadState = dti.getState().getProtocolState();
	
				synchronized (dti) {
					rd = new com.cymevel.debugger.protocol.ResponseQuit(0, ss, threadName, threadState, positionStack);
				}
			}
			else
				rd = new com.cymevel.debugger.protocol.ResponseQuit(0, ss, threadName, -1, new ArrayList());

			sendResponse(rd);
			quitted = true;
			System.err.println("vCOBOL Runtime: Debugger client quitted");
		}
	}

	/**
	 * Flat form of the evaluation, returning one DebugResult.
	 */
	private DebugResult evaluateVariableIdentifier(VariableIdentifier vi, boolean hex, DebuggableHelper dh, boolean readparentlev88) throws AmbiguousVariableException, UnknownVariableException, AccessException {
		return (DebugResult)evaluateVariableIdentifier0(vi, hex, false, dh, readparentlev88);
	}

	/**
	 * Tree form of the evaluation, returning the variable and its items or elements.
	 */
	private List<TreeElementDisplay> evaluateVariableIdentifierAsTree(VariableIdentifier vi, boolean hex, DebuggableHelper dh, boolean readparentlev88) throws AmbiguousVariableException, UnknownVariableException, AccessException {
		return (List<TreeElementDisplay>)evaluateVariableIdentifier0(vi, hex, true, dh, readparentlev88);
	}

	/**
	 * Evaluates subscripts and the two optional substring operands, finds "debugGet" accessors by
	 * name and subscript count, and calls them by reflection; throws UnknownVariableException when
	 * none match.
	 */
	private Object evaluateVariableIdentifier0(VariableIdentifier vi, boolean hex, boolean displayAsTree, DebuggableHelper dh, boolean readparentlev88) throws AmbiguousVariableException, UnknownVariableException, AccessException {

		List<Operand> subscripts = vi.getSubscripts();
		int[] subscriptValues = new int[subscripts.size()];

		int count = 0;

		for (Operand ss : subscripts) {
			subscriptValues[count] = evaluateNumericOperand(ss,dh).intValue();
			// Subscripts are 1-based here and passed 0-based to the accessor, so 0 or a negative
			// value is refused before any call.
			if (subscriptValues[count] < 1) //Subscripts count from 1
				throw new ArrayIndexOutOfBoundsException(subscriptValues[count]);

			count++;
		}

		// The substring start and length operands may be NullOperand, which leaves sv0 or sv1 null
		// and reads the whole item.
		Operand osv0 = vi.getSubvalue0();
		Operand osv1 = vi.getSubvalue1();

		BigDecimal bd0 = evaluateNumericOperand(osv0, dh);
		Integer sv0;

		if (bd0 != null) {
			sv0 = new Integer(bd0.intValue());
		}
		else
			sv0 = null;

		BigDecimal bd1 = evaluateNumericOperand(osv1, dh);
		Integer sv1;

		if (bd1 != null) {
			sv1 = new Integer(bd1.intValue());
		}
		else
			sv1 = null;

		List<DebugAccessor> getAccessors = dh.locateAccessors("debugGet", 3, vi.getPartiallyQualifiedName(), vi.getSubscripts().size(), displayAsTree);

		DebugAccessor da = null;
		DebugResult result = null;

		if (getAccessors.isEmpty()) {
			throw new UnknownVariableException();
		}

		if (!displayAsTree) {
			if (getAccessors.size() > 1) {
				// Two matches are accepted when the first is a level-88 condition; the second is
				// then its parent item, used for the parent's text when readparentlev88 is set.
				if (getAccessors.size() == 2 && isLevel88(getAccessors.get(0).getMethod())) {
					da = getAccessors.get(0);
				}
				else {
					throw new AmbiguousVariableException();
				}
			}
			else
				da = getAccessors.get(0);

			result = invokeMethod(da, vi.getSubscripts().size(), sv0, sv1, subscriptValues, hex, (readparentlev88 && getAccessors.size() == 2 ? getAccessors.get(1) : null)); //In case of a level88 the second DebugAccessor will be the accessor for the parent variable

			return result;
		}
		else {
			// Two accessors whose names end with the requested name make the variable ambiguous
			if (getAccessors.size() > 1 && getAccessors.get(0) != null && getAccessors.get(0).getMethod() != null  && getAccessors.get(0).getMethod().getName() != null
					&& getAccessors.get(1) != null && getAccessors.get(1).getMethod() != null  && getAccessors.get(1).getMethod().getName() != null
					&& getAccessors.get(0).getMethod().getName().endsWith(vi.getPartiallyQualifiedName().toUpperCase())
					&& getAccessors.get(1).getMethod().getName().endsWith(vi.getPartiallyQualifiedName().toUpperCase()))
				throw new AmbiguousVariableException();

			// In tree form the first accessor is the root and any others are its nested items,
			// walked by getTreeResult.
			da = getAccessors.get(0);

			Class[] paramTypes = da.getMethod().getParameterTypes();

			Class returnType = da.getMethod().getReturnType();

			// diffo counts the array dimensions left free by the given subscripts: parameters
			// minus given subscripts, minus the three leading value arguments for non-condition
			// accessors; e.g. 5 parameters with 1 subscript give 5-1-3 = 1.
			int diffo = 0;

			if (paramTypes.length > subscriptValues.length){
				diffo = paramTypes.length - subscriptValues.length;

				if (returnType != Boolean.class)
					diffo -= 3;
			}

			List<TreeElementDisplay> treeresult = new ArrayList<TreeElementDisplay>();

			int[] temp = null;

			if (diffo > 0) {//Variable is an array
				temp = new int[diffo + subscriptValues.length];
				System.arraycopy(subscriptValues, 0, temp, 0, subscriptValues.length);

				for (int i = subscriptValues.length; i<temp.length; i++)
					temp[i] = 1;

				// Each free dimension counts up from 1 until the accessor throws
				// ArrayIndexOutOfBoundsException, adding one tree node per element.
				for (int k = subscriptValues.length; k<temp.length && k<Integer.MAX_VALUE; k++) {
					boolean arrayexcep = false;
					temp[k] = 1;

					// Increment the index until it goes out of bounds
					while (!arrayexcep) {
						try {
							result = invokeMethod(da, temp.length, sv0, sv1, temp, hex, null);

							TreeElementDisplay elem = getTreeElementDisplay(buildTreeName(vi.getPartiallyQualifiedName(), temp), result);

							treeresult.add(elem);

							// The nested items of each element are walked with that element's
							// subscripts; a range error there ends the element loop too.
							if (getAccessors.size() > 1) {
								try {
									getTreeResult(elem, getAccessors, sv0, sv1, temp, hex, da.getMethod().getName(), 1);
								}
								catch (ArrayIndexOutOfBoundsException aie) {
									arrayexcep = true;
								}
							}
						}
						catch (ArrayIndexOutOfBoundsException aie) {
							arrayexcep = true;
						}

						temp[k]++;
					}
				}
			}
			else { //Variable is alphanumeric
				// With no free dimension the variable is read once with the given subscripts, and
				// range errors in its nested items are ignored.
				result = invokeMethod(da, subscriptValues.length, sv0, sv1, subscriptValues, hex, null);

				TreeElementDisplay elem = getTreeElementDisplay(buildTreeName(vi.getPartiallyQualifiedName(), subscriptValues), result);

				treeresult.add(elem);

				if (getAccessors.size() > 1) {
					try {
						getTreeResult(elem, getAccessors, sv0, sv1, subscriptValues, hex, da.getMethod().getName(), 1);
					}
					catch (ArrayIndexOutOfBoundsException aie) {
					}
				}
			}
			return treeresult;
		}
	}

	/**
	 * Returns every "debugGet" child accessor except those whose name after the last '$' is
	 * RETURN_CODE or RETURN_UNSIGNED.
	 */
	private List getAllGetAccessors(DebuggableHelper dh)
	{
		// -retrieve all the accessors contained by the debuggable
		List Return = dh.locateChildrenGetAccessors("debugGet");
		// -filter the fixed variables that are not standard e.g. "RETURN-CODE" ,"RETURN-UNSIGNED"
		ListIterator<DebugAccessor> lit = Return.listIterator();
		while(lit.hasNext())
		{
			DebugAccessor da = lit.next();
			String methodName = da.getMethod().getName();
			// With no '$' in the name, lastIndexOf gives -1 and the whole method name is compared.
			String varName = methodName.substring(methodName.lastIndexOf('$')+1);
			boolean isFixedVar = varName.equals("RETURN_CODE") || varName.equals("RETURN_UNSIGNED");
			if(isFixedVar)
			{
				lit.remove();
			}
		}
		return Return;
	}

	/**
	 * Types 1 to 3 list the Working, Linkage or File section from their own accessor prefixes,
	 * type 4 returns all three as section nodes, and any other type lists the children or elements
	 * of the variable in the command.
	 */
	private List evaluateGetVariablesRequest(CommandGetVariables cgv, DebuggableHelper dh) throws AmbiguousVariableException, UnknownVariableException, AccessException {
		int[] subscriptValues = new int[0];
		boolean isArray = false;

		List<DebugAccessor> getAccessors;

		switch(cgv.getType()) {
			// When no typed Working accessor exists, all plain accessors except the two fixed
			// items are shown as Working storage.
			case 1: //Working
				getAccessors = dh.locateChildrenGetAccessors("debugGetW");

				// No typed WORKING accessors: fall back to all the accessors of the program
				if(getAccessors.isEmpty())
				{
					getAccessors = getAllGetAccessors(dh);
				}

				return getChildNodes(getAccessors, subscriptValues, isArray, cgv, dh);

			case 2: //Linkage
				getAccessors = dh.locateChildrenGetAccessors("debugGetL");
				return getChildNodes(getAccessors, subscriptValues, isArray, cgv, dh);

			case 3: //File
				getAccessors = dh.locateChildrenGetAccessors("debugGetF");
				return getChildNodes(getAccessors, subscriptValues, isArray, cgv, dh);

			// When no typed accessors exist at all, every plain accessor is shown under the
			// Working section and the other two sections are built from the empty lists.
			case 4: {
				//Return
				List Return = new ArrayList();

				List<DebugAccessor> workingGetAccessors = dh.locateChildrenGetAccessors("debugGetW");
				List<DebugAccessor> linkageGetAccessors = dh.locateChildrenGetAccessors("debugGetL");
				List<DebugAccessor> fileGetAccessors = dh.locateChildrenGetAccessors("debugGetF");

				// No typed accessors at all: list all the accessors of the program as WORKING
				if(workingGetAccessors.isEmpty() && linkageGetAccessors.isEmpty() && fileGetAccessors.isEmpty())
				{
					workingGetAccessors = getAllGetAccessors(dh);
				}

				TreeElementDisplay working = new TreeElementDisplay("WORKING-STORAGE SECTION", Integer.toString(10), getChildNodes(workingGetAccessors, subscriptValues, isArray, cgv, dh));
				Return.add(working);

				TreeElementDisplay linkage = new TreeElementDisplay("LINKAGE SECTION", Integer.toString(11), getChildNodes(linkageGetAccessors, subscriptValues, isArray, cgv, dh));
				Return.add(linkage);

				TreeElementDisplay file = new TreeElementDisplay("FILE SECTION", Integer.toString(12), getChildNodes(fileGetAccessors, subscriptValues, isArray, cgv, dh));
				Return.add(file);

				return Return;
			}

			default: {
				VariableIdentifier vi = cgv.getVariableIdentifier();

				List<Operand> subscripts = vi.getSubscripts();
				subscriptValues = new int[subscripts.size()];

				int count = 0;

				for (Operand ss : subscripts) {
					subscriptValues[count] = evaluateNumericOperand(ss,dh).intValue();

					count++;
			    }

				getAccessors = dh.locateNormalGetAccessors(vi.getPartiallyQualifiedName(), vi.getSubscripts().size());

				if (getAccessors.isEmpty())
					throw new UnknownVariableException();

				if (getAccessors.size() > 1)
					throw new AmbiguousVariableException();

				DebugAccessor da = getAccessors.get(0);

				// An accessor with exactly three value arguments plus the given subscripts is a
				// group item, whose children are listed; one with more parameters is an array,
				// whose elements are listed.
				if (da.getMethod().getParameterTypes().length - 3 - subscriptValues.length == 0) { //Parent variable is alphanumeric
					getAccessors = dh.locateChildrenGetAccessors(da.getMethod().getName());
				}
				else //Parent variable is an array
					isArray = true;

				return getChildNodes(getAccessors, subscriptValues, isArray, cgv, dh);
			}
		}
	}

	/**
	 * Builds the child nodes of one level: elements of an array, shown in a window, or one node
	 * per non-condition item with its value formatted by buildValueString.
	 */
	private List getChildNodes(List<DebugAccessor> getAccessors, int[] subscriptValues, boolean isArray, CommandGetVariables cgv, DebuggableHelper dh) throws AccessException {
		ArrayList Return = new ArrayList();

		// For an array every element is read first, then a window of at most getMaxArrayLength
		// elements is turned into nodes.
		if (isArray) {
			StringBuffer namePrefix = new StringBuffer(cgv.getVariableIdentifier().getPartiallyQualifiedName());

			namePrefix.append("( ");

			DebugAccessor da = getAccessors.get(0);

			int[] newSubscriptsValues = new int[subscriptValues.length+1];

			for (int i=0; i<subscriptValues.length; i++) {
				newSubscriptsValues[i] = subscriptValues[i];

				namePrefix.append(subscriptValues[i]).append(" ");
			}

			ArrayList<DebugResult[]> results = new ArrayList<DebugResult[]>();

			int i = 1;

			// Elements are read from index 1 until a range error or a null value; a null value is
			// kept as a last entry before stopping.
			while (true) {
				newSubscriptsValues[subscriptValues.length] = i;

				try {
					DebugResult textResult = invokeGetMethod(da, newSubscriptsValues, false);

					if (!textResult.isNull()) {

						DebugResult hexResult = invokeGetMethod(da, newSubscriptsValues, true);
						results.add(new DebugResult[] {textResult, hexResult});
						i++;
					}
					else {
						DebugResult hexResult = null;
						results.add(new DebugResult[] {textResult, hexResult});

						break;
					}
				}
				catch (ArrayIndexOutOfBoundsException e) {
					break;
				}
			}

			int startIdx;
			int endIdx;

			int arrayLength = results.size();

			// The window clamps the 1-based start so it stays inside the array; e.g. 50 elements,
			// window 20, start 40 gives min(39, 30) = 30, showing elements 31 to 50.
			if (arrayLength <= cgv.getMaxArrayLength()) {
				startIdx = 0;
				endIdx = arrayLength - 1;
			}
			else {
				startIdx = Math.min(cgv.getStartArrayIndex() - 1, arrayLength - cgv.getMaxArrayLength());
				endIdx = startIdx + cgv.getMaxArrayLength() - 1;
			}

			for (int i1 = startIdx; i1 <= endIdx; i1++) {
				// Node names add the given subscripts and the element index, e.g. subscripts [2]
				// and element 7 of TAB give "TAB( 2 7 )".
				String nodeName = namePrefix.toString() + (i1+1) + " )";

				DebugResult[] result = results.get(i1);
				String nodeValue;

				String stringValue;
				byte[] byteValue;

				// A null entry is shown with an empty text and zero bytes.
				if (result[0].isNull()) {
					stringValue = "";
					byteValue = new byte[0];
				}
				else {
					stringValue = result[0].getStringValue();
					byteValue = result[1].getByteValue();
				}

				nodeValue = dh.buildValueString(stringValue, byteValue, result[0].getType(), 0, cgv.getMaxHexDumpLength(), cgv.getStartHexDumpOffset(), cgv.getMaxTextLength());

				TreeElementDisplay node = new TreeElementDisplay(nodeName, nodeValue, Collections.EMPTY_LIST);
				Return.add(node);
			}

			return Return;
		}
		else {
			for (Iterator<DebugAccessor> one = getAccessors.iterator(); one.hasNext();) {
				DebugAccessor da = (DebugAccessor) one.next();

				Method m = da.getMethod();

				// Accessors returning Boolean are level-88 conditions and get no node.
				if (m.getReturnType() == Boolean.class) { //Don't take level 88 vars in account
					continue;
				}

				String stringValue;
				byte[] byteValue;
				int occurs;
				int type;

				// An item that is itself an array is shown as one node whose value joins the text
				// and bytes of all its elements.
				if (m.getParameterTypes().length - 3 - subscriptValues.length > 0 ) {//Parent variable is an array

					int[] newSubscriptsValues = new int[subscriptValues.length+1];

					for (int i=0; i<subscriptValues.length; i++) {
						newSubscriptsValues[i] = subscriptValues[i];
					}

					StringBuffer sval = new StringBuffer();
					ByteArrayOutputStream bval = new ByteArrayOutputStream();

					occurs = 0;

					type = 0;

					for (int i=1; ;i++) {
						newSubscriptsValues[subscriptValues.length] = i;

						try {
							DebugResult textResult = invokeGetMethod(da, newSubscriptsValues, false);

							if (!textResult.isNull()) {
								DebugResult hexResult = invokeGetMethod(da, newSubscriptsValues, true);

								sval.append(textResult.getStringValue());
								try {
									bval.write(hexResult.getByteValue());
								}
								catch (IOException e) {
								}

								type = textResult.getType();
							}
							else {
								// Stopping on a null value leaves occurs at 0, while stopping on a
								// range error records the element count, e.g. a range error at
								// index 4 gives 3.
								type = textResult.getType();
								break;
							}
						}
						catch (ArrayIndexOutOfBoundsException e) {
							occurs = i - 1;
							break;
						}
					}

					stringValue = sval.toString();
					byteValue = bval.toByteArray();
				}
				else { //Parent variable is alphanumeric
					DebugResult textResult = invokeGetMethod(da, subscriptValues, false);
					type = textResult.getType();
					occurs = 0;

					if (textResult.isNull()) {
						stringValue = "";
						byteValue = new byte[0];
					}
					else {
						DebugResult hexResult = invokeGetMethod(da, subscriptValues, true);
						stringValue = textResult.getStringValue();
						byteValue = hexResult.getByteValue();
					}
				}

				// The node name is the part of the method name after the last '$'.
				String varName = m.getName().substring(m.getName().lastIndexOf('$')+1);

				String nodeName = buildTreeName(varName, subscriptValues);
				String nodeValue = dh.buildValueString(stringValue, byteValue, type, occurs, cgv.getMaxHexDumpLength(), cgv.getStartHexDumpOffset(), cgv.getMaxTextLength());

				TreeElementDisplay node = new TreeElementDisplay(nodeName, nodeValue, Collections.EMPTY_LIST);
				Return.add(node);
			}

			return Return;
		}
	}

	/*
	 * return: next accessor index to be covered
	 */
	private int getTreeResult(TreeElementDisplay parent, List<DebugAccessor> getAccessors, Integer sv0, Integer sv1, int[] subscriptValues, boolean hex, String pname, int i) throws AccessException, ArrayIndexOutOfBoundsException {
		String lastname = pname;

		// Depth is the number of '$'-separated tokens; e.g. parent "A$B" has 2, so "A$B$C" with 3
		// is a child and "A$D" with 2 ends the walk with i-1.
		StringTokenizer stparent = new StringTokenizer(pname, "$");

		int numtokenparent = stparent.countTokens();

		DebugResult result = null;
		TreeElementDisplay elem = null;

		for(; i<getAccessors.size(); i++) {
			DebugAccessor da = getAccessors.get(i);

			String mname = da.getMethod().getName(); //The method name

			StringTokenizer st = new StringTokenizer(mname, "$");
			int numTok = st.countTokens();

			//Keep the last token as the variable name
			while (st.hasMoreTokens()) {
				mname = st.nextToken();
			}

			// An accessor more than two tokens deeper is walked under the last element added, or
			// under parent when none was added yet.
			if (numTok > numtokenparent + 2) { //Deeper than a direct child: handled under the last element
				i = getTreeResult(elem != null ? elem : parent, getAccessors, sv0, sv1, subscriptValues, hex, lastname, i);
				continue;
			}
			else if (numTok <= numtokenparent)
				return i-1;

			Class[] paramTypes = da.getMethod().getParameterTypes();
			Class returnType = da.getMethod().getReturnType();

			// The free dimension count is worked out as in evaluateVariableIdentifier0.
			int diffo = 0;

			if (paramTypes.length > subscriptValues.length){
				diffo = paramTypes.length - subscriptValues.length;

				if (returnType != Boolean.class)
					diffo -= 3;
			}

			int[] temp = null;

			if (diffo > 0) {//Variable is an array
				temp = new int[diffo + subscriptValues.length];
				System.arraycopy(subscriptValues, 0, temp, 0, subscriptValues.length);

				for (int f = subscriptValues.length; f<temp.length; f++)
					temp[f] = 1;

				// For each element the walk restarts at this accessor's index, so its nested items
				// are read again for every element.
				int savei = i;
				int[] savesv = temp;

				for (int k = subscriptValues.length; k<temp.length && k<Integer.MAX_VALUE; k++) {
					boolean arrayexcep = false;
					temp[k] = 1;

					while (!arrayexcep) {
						i = savei;
						temp = savesv;

						try {
							result = invokeMethod(da, temp.length, sv0, sv1, temp, hex, null);
						}
						catch (ArrayIndexOutOfBoundsException aie) {
							// Past the last element, the nested accessors of this array are
							// skipped so the outer loop resumes at the next sibling.
							arrayexcep = true;

							temp = savesv;
							StringTokenizer st1 = new StringTokenizer(da.getMethod().getName(), "$");
							int numTok1 = st1.countTokens();

							// Skip the accessors nested below the current one
							i++;
							// Skipping stops before the first accessor that is not deeper than
							// this one, leaving i on the last nested one.
							while (i < getAccessors.size()) {
								da = getAccessors.get(i);

								StringTokenizer st2 = new StringTokenizer(da.getMethod().getName(), "$");
								int numTok2 = st2.countTokens();

								if (numTok2 <= numTok1) { //Stop on the position before this element
									i--;
									break;
								}

								i++;
							}
						}

						if (!arrayexcep) {
							elem = getTreeElementDisplay(buildTreeName(mname, temp), result);
							parent.getChildren().add(elem);

							lastname = da.getMethod().getName();

							try {
								// Nested items of the element are read with the element's full
								// subscripts, starting from the next accessor.
								i = getTreeResult(elem, getAccessors, sv0, sv1, temp, hex, lastname, i+1);
							}
							catch (ArrayIndexOutOfBoundsException aie) {
								arrayexcep = true;

								temp = savesv;
								StringTokenizer st1 = new StringTokenizer(da.getMethod().getName(), "$");
								int numTok1 = st1.countTokens();

								// Skip the accessors nested below the current one
								for(i = i+1; i<getAccessors.size(); i++) {
									da = getAccessors.get(i);
									StringTokenizer st2 = new StringTokenizer(da.getMethod().getName(), "$");
									int numTok2 = st2.countTokens();

									if (numTok2 <= numTok1) { //Stop on the position before this element
										i--;
										break;
									}
								}
							}
						}

						// Moves to the next element of the current dimension.
						temp[k]++;
					}
				}
			}
			else {
				try {
					result = invokeMethod(da, subscriptValues.length, sv0, sv1, subscriptValues, hex, null);
				}
				catch (ArrayIndexOutOfBoundsException aie) {
					// A non-array item out of range is shown with an empty value instead of ending
					// the walk.
					result = DebugResult.getNullResult(0);
				}

				elem = getTreeElementDisplay(buildTreeName(mname, subscriptValues), result);
				parent.getChildren().add(elem);
				lastname = da.getMethod().getName();
			}
		}

		return i;
	}

	/**
	 * Appends the subscripts in parentheses, e.g. "ITEM" with [1, 3] gives "ITEM ( 1 3 )"; a null
	 * name or no subscripts returns the name unchanged.
	 */
	private String buildTreeName(String name, int[] subscriptValues) {
		String Return = name;

		if (name != null && subscriptValues != null && subscriptValues.length != 0) {
			Return += " (";

			for (int i=0; i<subscriptValues.length; i++) {
				Return += " " + (subscriptValues[i]);
			}

			Return += " )";
			return Return;
		}
		else {
			return name;
		}
	}

	/**
	 * Calls a getter by reflection and wraps its result; NORMAL accessors get the value arguments
	 * then 0-based subscripts, and other accessors are index accessors read by invokeIndexMethod.
	 */
	private DebugResult invokeMethod(DebugAccessor da, int argsnum, Integer sv0, Integer sv1, int[] subscriptValues, boolean hex, DebugAccessor daparentlev88) throws AccessException, ArrayIndexOutOfBoundsException {

		Object result = null;

		if (da.getType() == DebugAccessor.AccessorType.NORMAL) {
			Object[] args = null;


			// A level-88 getter takes only subscripts; other getters take the hex flag and both
			// substring operands first.
			if (isLevel88(da.getMethod())) {
				args = new Object[argsnum];
			}
			else
				args = new Object[argsnum+3];

			boolean useHex;

			// A substring forces the byte form, because the substring is applied to the stored
			// bytes.
			if (!hex && sv0 == null && sv1 == null) {
				useHex = false;
			}
			else
				useHex = true;

			int base = 0;

			if (!isLevel88(da.getMethod())) {
				args[base++] = useHex;
				args[base++] = sv0;
				args[base++] = sv1;
			}

			// 1-based subscripts become 0-based arguments; with null subscripts every argument is
			// 0.
			for (int i=0; i<argsnum; i++) {
				if (subscriptValues != null)
					args[base + i] = new Integer(subscriptValues[i]-1);
				else
					args[base + i] = new Integer(0);
			}

			try {
				result = da.getMethod().invoke(da.getDebugInfo(), args);
			}
			catch(IllegalAccessException iae) {
				throw new AccessException();
			}
			catch(IllegalArgumentException iae) {
				throw new AccessException();
			}
			catch(InvocationTargetException ite) {
				// A range error inside the accessor is rethrown as it is, because callers detect
				// the end of arrays by it; every other failure becomes AccessException.
				if(ite.getTargetException() instanceof ArrayIndexOutOfBoundsException)
					throw (ArrayIndexOutOfBoundsException)(ite.getTargetException());
				else
					throw new AccessException();
			}

			// A null return becomes a null result rather than an empty value.
			if (result == null)
				return DebugResult.getNullResult(0);

			// Bytes fetched only because of a substring are turned back into text, one char per
			// byte value 0 to 255, e.g. 0x41 0x42 gives "AB".
			if (useHex && !hex) { //The bytes were requested only for a substring: return them as text
				StringBuilder sb = new StringBuilder();

				byte[] b;
				DebugResult debugResult;

				if (result instanceof byte[]) {
					b = (byte[])result;
					debugResult = new DebugResult(b, 0);
				}
				else {
					debugResult = (DebugResult)result;
					b = debugResult.getByteValue();
				}

				for (int i=0; i<b.length; i++) {
					sb.append((char)(b[i] & 0xFF));
				}
				debugResult.setStringValue(sb.toString());
				debugResult.setByteValue(null);
				return debugResult;
			}
			else {
				//In case of a level88 the result need to be created from accessor for the parent variable
				//and the boolean value return
				if (isLevel88(da.getMethod())) {
					// A condition result carries its Boolean; with a parent accessor, the parent
					// is read with the same subscripts and its text is attached.
					DebugResult debugResult = new DebugResult(((Boolean)result).booleanValue());

					DebugResult resultparent;

					if (daparentlev88 != null) {	//Create the value for the parent variable
						//The new arguments. One boolean, two integers and the number of indexes
						args = new Object[argsnum+3];

						base = 0;

						args[base++] = useHex;
						args[base++] = sv0;
						args[base++] = sv1;

						for (int i=0; i<argsnum; i++) {
							args[base + i] = new Integer(subscriptValues[i]-1);
						}

						try {
							resultparent = convertResult(daparentlev88.getMethod().invoke(daparentlev88.getDebugInfo(), args));
						}
						catch(IllegalAccessException iae) {
							throw new AccessException();
						}
						catch(InvocationTargetException ite) {
							throw new AccessException();
						}

						if (!resultparent.isNull())
							debugResult.setStringValue(resultparent.getStringValue());
					}
					return debugResult;
				}
				else
					return convertResult(result);
			}
		}
		else {
			return invokeIndexMethod(da, hex);
		}
	}

	/**
	 * A DebugResult is returned unchanged, a byte array or String is wrapped with type 0, and null
	 * becomes a null result.
	 */
	private DebugResult convertResult(Object result) {
		if (result != null) {
			if (result instanceof DebugResult) {
				return (DebugResult)result;
			}
			else if (result instanceof byte[]) {
				return new DebugResult((byte[])result, 0);
			}
			else {
				return new DebugResult((String)result, 0);
			}
		}
		else
			return DebugResult.getNullResult(0);
	}

	/**
	 * Reads a value with no substring for the variables tree; the two substring arguments stay
	 * null and subscripts are passed 0-based.
	 */
	private DebugResult invokeGetMethod(DebugAccessor da, int[] subscriptValues, boolean hex) throws AccessException, ArrayIndexOutOfBoundsException {
		Object result = null;

		if (da.getType() == DebugAccessor.AccessorType.NORMAL) {
			Object[] args = new Object[subscriptValues.length+3];
			args[0] = hex;

			for (int i=0; i<subscriptValues.length; i++) {
				args[3 + i] = new Integer(subscriptValues[i]-1);
			}

			try{
				result = da.getMethod().invoke(da.getDebugInfo(), args);
			}
			catch(IllegalAccessException iae) {
				throw new AccessException();
			}
			catch(IllegalArgumentException iae) {
				throw new AccessException();
			}
			catch(InvocationTargetException ite) {
				if(ite.getTargetException() instanceof ArrayIndexOutOfBoundsException)
					throw (ArrayIndexOutOfBoundsException)(ite.getTargetException());
				else
					throw new AccessException();
			}


			return convertResult(result);
		}
		else {
			return invokeIndexMethod(da, hex);
		}
	}

	/**
	 * Calls a no-argument index accessor returning Integer; hex gives 4 big-endian bytes, e.g. 258
	 * gives 00 00 01 02, text gives the decimal digits, both with type 7.
	 */
	private DebugResult invokeIndexMethod(DebugAccessor da, boolean hex) throws AccessException {
		Object[] args = new Object[0];

		try {
			int i = ((Integer) da.getMethod().invoke(da.getDebugInfo(), args)).intValue();

			if (hex) {
				byte[] b = new byte[4];

				b[3] = (byte)(i & 0xFF);
				i >>>= 8;

				b[2] = (byte)(i & 0xFF);
				i >>>= 8;

				b[1] = (byte)(i & 0xFF);
				i >>>= 8;

				b[0] = (byte)(i & 0xFF);

				return new DebugResult(b, 7);
			}
			else {
				return new DebugResult(Integer.toString(i), 7);
			}
		}
		catch(IllegalAccessException iae) {
			throw new AccessException();
		}
		catch(InvocationTargetException ite) {
			throw new AccessException();
		}
	}


	/**
	 * A Boolean return type marks a level-88 condition accessor in every lookup here.
	 */
	private boolean isLevel88(Method m){
		//Is level 88 if return type is Boolean not void
		return (m != null && m.getReturnType() == Boolean.class);
	}


	/**
	 * Writes a value through a "debugSet" accessor found by name and subscript count and returns
	 * what the setter returned; no match throws UnknownVariableException and more than one throws
	 * AmbiguousVariableException.
	 */
	private Object setvalueVariableIdentifier(VariableIdentifier vi, boolean hex, String value, byte[] valuebytes, DebuggableHelper dh) throws AmbiguousVariableException, UnknownVariableException, AccessException {
		List<Operand> subscripts = vi.getSubscripts();
		int[] subscriptValues = new int[subscripts.size()];

		int count = 0;

		for (Operand ss : subscripts) {
			subscriptValues[count] = evaluateNumericOperand(ss,dh).intValue();
			if (subscriptValues[count] < 1) //Subscripts count from 1
				throw new ArrayIndexOutOfBoundsException(subscriptValues[count]);

			count++;
		}

		Operand osv0 = vi.getSubvalue0();
		Operand osv1 = vi.getSubvalue1();

		BigDecimal bd0 = evaluateNumericOperand(osv0, dh);
		Integer sv0;

		if (bd0 != null) {
			sv0 = new Integer(bd0.intValue());
		}
		else
			sv0 = null;

		BigDecimal bd1 = evaluateNumericOperand(osv1, dh);
		Integer sv1;

		if (bd1 != null) {
			sv1 = new Integer(bd1.intValue());
		}
		else
			sv1 = null;


		List<DebugAccessor> getAccessors = dh.locateAccessors("debugSet", 4, vi.getPartiallyQualifiedName(), vi.getSubscripts().size(), false);

		if (getAccessors.isEmpty()) {
			throw new UnknownVariableException();
		}

		if (getAccessors.size() > 1) {
			throw new AmbiguousVariableException();
		}

		DebugAccessor da = (DebugAccessor) getAccessors.get(0);
		Object result = null;

		// A NORMAL setter gets the hex flag and substring operands (except for level 88), the new
		// bytes, then 0-based subscripts.
		if (da.getType() == DebugAccessor.AccessorType.NORMAL) {
			Object[] args = null;

			if (isLevel88(da.getMethod())) {	
				//Level88 setter: only the value and the subscripts
				args = new Object[vi.getSubscripts().size() + 1];
			}
			else	
				args = new Object[vi.getSubscripts().size()+4];

			boolean useHex;

			if (!hex && sv0 == null && sv1 == null) {
				useHex = false;
			}
			else
				useHex = true;

			int base = 0;

			if (!isLevel88(da.getMethod())) { //Level88 has a BOOLEAN return type, no void
				args[base++] = useHex;
				args[base++] = sv0;
				args[base++] = sv1;
			}

			if (hex) {
				args[base++] = valuebytes;
			}
			else {
				// Text values are turned into bytes with the platform default charset before the
				// call.
				args[base++] = value.getBytes();
			}

			for (int i=0; i<vi.getSubscripts().size(); i++) {
				args[base + i] = new Integer(subscriptValues[i]-1);
			}

			
			try {
				result = da.getMethod().invoke(da.getDebugInfo(), args);
			}
			catch(IllegalAccessException iae) {
				throw new AccessException();
			}
			catch(InvocationTargetException ite) {
				if(ite.getTargetException() instanceof ArrayIndexOutOfBoundsException)
					throw (ArrayIndexOutOfBoundsException)(ite.getTargetException());
				else
					throw new AccessException();
			}
		}
		else
		{
			// Index accessors are invoked with no arguments, so the new value is not passed to
			// them.
			Object[] args = new Object[0];
			try {
				da.getMethod().invoke(da.getDebugInfo(), args);
			}
			catch(IllegalAccessException iae) {
				throw new AccessException();
			}
			catch(InvocationTargetException ite) {
				throw new AccessException();
			}
		}

		return result;
	}

	/**
	 * Evaluates a numeric operand recursively; a NullOperand gives null, which callers read as an
	 * absent substring bound, and any other operand class throws IllegalArgumentException.
	 */
	private BigDecimal evaluateNumericOperand(Operand op, DebuggableHelper dh) throws AmbiguousVariableException, UnknownVariableException, AccessException {
		BigDecimal ret;

		if (op instanceof NullOperand) {
			ret = null;
		}
		else if (op instanceof NumericConstant) {
			NumericConstant nc = (NumericConstant) op;
			ret = new BigDecimal(nc.getValue());
		}
		else if (op instanceof NumericOperation) {
			NumericOperation e = (NumericOperation) op;
			ret = evaluateNumericOperation(e, dh);
		}
		else if (op instanceof VariableIdentifier) {
			VariableIdentifier vi = (VariableIdentifier) op;
			ret = evaluateNumericVariableIdentifier(vi, dh);
		}
		else
			throw new IllegalArgumentException();

		return ret;
	}

	/**
	 * Works in whole numbers: both operands are truncated toward zero first, e.g. 2.9 becomes 2,
	 * and division truncates too, so 7/2 gives 3; dividing by 0 throws ArithmeticException.
	 */
	private BigDecimal evaluateNumericOperation(NumericOperation e, DebuggableHelper dh) throws AmbiguousVariableException, UnknownVariableException, AccessException {
		Operand operand0 = e.getOperand0();
		Operand operand1 = e.getOperand1();

		BigDecimal bd0 = evaluateNumericOperand(operand0, dh);
		BigDecimal bd1 = evaluateNumericOperand(operand1, dh);
		NumericOperator operation = e.getOperation();

		BigDecimal ret;

		BigInteger bi0 = bd0.toBigInteger();
		BigInteger bi1 = bd1.toBigInteger();

		// Operator type 0 adds, 1 subtracts, 2 divides and 3 multiplies; other types throw
		// IllegalArgumentException.
		switch (operation.getType()) {
			case 1: {
				ret = new BigDecimal(bi0.subtract(bi1));
				break;
			}
			case 2: {
				ret = new BigDecimal(bi0.divide(bi1));
				break;
			}
			case 3: {
				ret = new BigDecimal(bi0.multiply(bi1));
				break;
			}
			case 0: {
				ret = new BigDecimal(bi0.add(bi1));
				break;
			}
			default:
				throw new IllegalArgumentException();
		}

		return ret;
	}

	/**
	 * Reads the variable as text and parses it as a BigDecimal, so text that is not a number
	 * throws NumberFormatException.
	 */
	private BigDecimal evaluateNumericVariableIdentifier(VariableIdentifier vi, DebuggableHelper dh) throws AmbiguousVariableException, UnknownVariableException, AccessException {
		DebugResult result = evaluateVariableIdentifier(vi, false, dh, false);

		BigDecimal ret = new BigDecimal(result.getStringValue());

		return ret;
	}

	/**
	 * Resets after a disconnect: back to unattached, runDebug set to 1 so threads no longer wait
	 * for a client, breakpoints dropped, and every thread set RUNNING with paused ones woken;
	 * monitors are kept.
	 */
	private void tidy() {
		synchronized (syncObject) {
			mainState = MainState.AWAITING_CONNECTION;
			runDebug = 1;

			breakPoints = new HashMap<String, DebugBreakPoint>();

			for (Iterator<String> i = threadMap.keySet().iterator(); i.hasNext();) {
				String s = (String) i.next();

				DebugThreadInfo dti = (DebugThreadInfo) threadMap.get(s);

				synchronized(dti) {
					boolean releaseNeeded = false;

					// Only threads waiting in blockDebugThread need a notify; the others read the
					// new state at their next hook.
					if (dti.getState() == DebugThreadInfo.DebugThreadState.PAUSED) {
						releaseNeeded = true;
					}

					dti.setState(DebugThreadInfo.DebugThreadState.RUNNING);

					if (releaseNeeded)
						dti.notify();
				}
			}
		}
	}

	/**
	 * Asks each registered thread in turn for the program's Debuggable and returns the first
	 * non-null answer, or null; only paused threads answer, and each ask waits for that thread.
	 */
	private Debuggable requestDebuggable(String programName) {
		List<String> threadNames = new ArrayList<String>();

		// Names are copied under syncObject so the slow requests run without holding it.
		synchronized(syncObject) {
			for (String threadName: threadMap.keySet()) {
				threadNames.add(threadName);

			}
		}

		for (String threadName: threadNames) {
			Debuggable d = requestDebuggableFromThread(threadName, programName);
			if (d != null)
				return d;
		}

		return null;
	}

	/**
	 * Hands a lookup request to a paused program thread and waits until manageRequest on that
	 * thread answers; returns null at once for an unknown thread or one that is not paused.
	 */
	private Debuggable requestDebuggableFromThread(String threadName, String programName) {
		DebugThreadInfo dti;

		synchronized (syncObject) {
			dti = (DebugThreadInfo) threadMap.get(threadName);
			if (dti == null || dti.getState() != DebugThreadInfo.DebugThreadState.PAUSED) {
				return null;
			}
		}

		Debuggable ret;
		
		synchronized (dti) {
			// The previous answer is cleared first, so a stale Debuggable cannot be read back.
			dti.setRequestDebuggableProgramName(programName);
			dti.setRequestDebuggable(null);
			dti.setRequestIssued(true);

			dti.notify(); //To signal the wait of the attached thread

			// wait releases the thread lock so the program thread can run manageRequest, which
			// clears the flag and notifies.
			while (dti.isRequestIssued()) {
				try {
					dti.wait();
				}
				catch (InterruptedException ie) {
				}
			}

			ret = dti.getRequestDebuggable();
		}

		return ret;
	}

	// Port on which the listener accepts the debugger client
	private int port;

	public int getPort() {
		return port;
	}
	
	// Start mode: 2 pauses the threads until a debugger client connects
	private int runDebug;
	
	// Accepts the debugger client connections
	private ServerSocket serverSocket;
	
	// Identifies the active client-server connection
	private Socket socket;
	
	/**
	 * Stops both loops: closing the sockets makes accept or read fail so the listener leaves
	 * through its error path and loop test, and the notify wakes the responder so it sees its flag
	 * cleared.
	 */
	public void terminate() {
		terminated = true;
		runResponder = false;
		
		if (socket != null) {
			try {
				socket.close();
			}
			catch (IOException ioe) {
			}
		}

		if (serverSocket != null) {
			try {
				serverSocket.close();
			}
			catch (IOException ioe) {
			}
		}

		synchronized (responseQueue) {
			responseQueue.notify();
		}
	}

	//Translate the DebugResult result to a TreeElementDisplay with the given name
	private TreeElementDisplay getTreeElementDisplay(String name, DebugResult result) {
		TreeElementDisplay Return = null;

		if (result.isNull() == true)
		{
			Return = new TreeElementDisplay(name, "", new ArrayList());
		}
		else if (result.isCondition() == true)
		{
			String val = result.toString();
			Return = new TreeElementDisplay(name, val, new ArrayList());
		}
		else if (result.getStringValue() != null) //in debug result is stored either as a direct copy of the byte array value or as a string representation depending on the type
		{
			Return = new TreeElementDisplay(name, result.getStringValue(), new ArrayList());
		}
		else
		{
			Return = new TreeElementDisplay(name, DebugUtil.toHexString(result.getByteValue(), result.getByteValue().length), new ArrayList());
		}

		return Return;
	}
}
