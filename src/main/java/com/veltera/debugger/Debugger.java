package com.veltera.debugger;

import com.veltera.debugger.commands.DebugCommand;
import com.veltera.debugger.commands.DisplayCommand;
import com.veltera.debugger.commands.LetCommand;
import com.veltera.debugger.commands.RunCommand;
import com.veltera.rts.CallLoader;
import com.veltera.rts.DebuggerHelper;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.IDebuggerHelper;
import com.veltera.rts.INumericVar;
import com.veltera.rts.StopRunException;
import com.veltera.rts.VelteraCall;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The debugger engine inside the program being debugged (native mode): it runs the program's
 * class and finds the program's items by name. Its listener serves
 * one debugger client at a time: framed DebugCommands and raw input lines (the program's ACCEPT)
 * come in, framed DebugResponses go out, the first one as soon as the client connects. A program
 * has no statement hooks, so it stops only at its start (runDebug 2) until the client continues
 * it; display, let, continue, run, quit and exit are served, a pause leaves it running, other
 * commands answer error 33.
 */
public class Debugger {

	/** An item of the program that a name found. */
	public static class VelteraField {
		private final Object var;

		VelteraField(Object var) {
			this.var = var;
		}

		public Object getVar() {
			return var;
		}
	}

	private static boolean remoteDebugging;
	private static Object program;

	private static final String eol = DebugCommand.eol;
	private static final String BEGIN_COMMAND = "$$BEGIN_COMMAND$$";
	private static final String END_COMMAND = "$$END_COMMAND$$";
	private static final IDebuggerHelper helper = new DebuggerHelper();
	private static ServerSocket serverSocket;
	private static OutputStream client;
	private static boolean firstWrite;
	private static PipedOutputStream input;
	private static boolean held;
	private static boolean ended;
	private static String className;
	private static String threadName;
	private static String[] runArgs;

	/**
	 * Listens on port (0: any free port) for a debugger client. runDebug 2 holds the program at
	 * its start until the client continues it. From now on the program's ACCEPT reads the lines
	 * the client sends.
	 */
	public static synchronized void startListener(int port, int runDebug) throws IOException {
		if (serverSocket != null)
			return;
		serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		held = runDebug == 2;
		PipedInputStream in = new PipedInputStream();
		input = new PipedOutputStream(in);
		System.setIn(in);
		Thread t = new Thread("Veltera-DebugListener") {
			public void run() {
				listen();
			}
		};
		t.setDaemon(true);
		t.start();
		// the client learns that the program has ended, however it ends
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				end();
			}
		});
	}

	private static void listen() {
		while (true) {
			Socket s;
			try {
				s = serverSocket.accept();
			} catch (IOException e) {
				return;
			}
			try {
				serve(s);
			} catch (Exception e) {
				// the connection has ended
			} finally {
				synchronized (Debugger.class) {
					client = null;
				}
				release();
				try {
					s.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Answers the client until it goes: a frame starts with the length of its begin mark (two
	 * bytes, the first 0), anything else is a line of input.
	 */
	private static void serve(Socket s) throws IOException, ClassNotFoundException, InterruptedException {
		BufferedInputStream in = new BufferedInputStream(s.getInputStream());
		synchronized (Debugger.class) {
			while (className == null)
				Debugger.class.wait();
			client = s.getOutputStream();
			firstWrite = true;
		}
		DebugResponse first = info(new DebugResponse(ended ? 103 : 0, "thread " + threadName + " [" + className + "]" + eol));
		first.setPosition(className, "", -1, 0);
		send(first);
		while (true) {
			in.mark(2);
			int b0 = in.read();
			int b1 = in.read();
			if (b1 < 0)
				return;
			in.reset();
			if (b0 == 0 && b1 == BEGIN_COMMAND.length()) {
				DebugCommand cmd = (DebugCommand) DebugUtilities.readObject(in, BEGIN_COMMAND, END_COMMAND);
				if (cmd == null)
					return;
				DebugResponse r = process(cmd);
				if (r != null)
					send(r);
				if (cmd.getId() == 27)
					return;
			} else {
				for (int c = 0; c != '\n' && (c = in.read()) >= 0;)
					input.write(c);
				input.flush();
			}
		}
	}

	private static DebugResponse process(DebugCommand cmd) {
		switch (cmd.getId()) {
		case 2:
			// run gives the program new arguments
			if (((RunCommand) cmd).getArgs() != null)
				runArgs = ((RunCommand) cmd).getArgs();
		case 1:
			// answered when the program ends
			release();
			return null;
		case 5:
			return display((DisplayCommand) cmd);
		case 6:
			return let((LetCommand) cmd);
		case 21:
			// quit stops the program; exit ends the session, and the program runs on
			end();
			System.exit(0);
		case 27:
			return new DebugResponse(0, "");
		case 30:
			return info(new DebugResponse(0, ""));
		case 28:
			// the program cannot stop before its end; as in WP mode a Suspend has no answer of its
			// own (the client's suspend() reads none), so the next one stays the running command's
			return null;
		default:
			return error(new DebuggerException(33, "'" + cmd.getStringId() + "'"));
		}
	}

	private static DebugResponse error(DebuggerException e) {
		return new DebugResponse(e.getErrorId(), e.getMessage() + eol);
	}

	/** A program built without debugging information has no paragraphs or files to show. */
	private static DebugResponse info(DebugResponse r) {
		r.setInfo(new DebugResponse.DebugInfo(className, new DebugParagraph[0], new String[0], new DebugCopyFile[0], 0));
		return r;
	}

	private static DebugResponse display(DisplayCommand dc) {
		if (dc.getVarName() == null || dc.getPropertyName() != null)
			return error(new DebuggerException(33, "'" + dc.getStringId() + "'"));
		ICobolVar v = item(dc.getVarName());
		if (v == null)
			return error(new DebuggerException(6, "'" + dc.getVarName() + "'"));
		return new DebugResponse(0, dc.getVarName() + " = " + value(v, dc.displayAsHex()) + eol);
	}

	/** A numeric item takes the value as NUMVAL reads it; -x gives its bytes in hexadecimal. */
	private static DebugResponse let(LetCommand lc) {
		if (lc.getVarName() == null || lc.getPropertyName() != null)
			return error(new DebuggerException(33, "'" + lc.getStringId() + "'"));
		ICobolVar v = item(lc.getVarName());
		if (v == null)
			return error(new DebuggerException(6, "'" + lc.getVarName() + "'"));
		if (lc.acceptAsHex()) {
			byte[] b = DebugUtilities.hexToBytes(lc.getNewValue());
			if (b == null)
				return error(new DebuggerException(5, "'" + lc.getNewValue() + "'"));
			v.set(b, 0, b.length, false);
		} else if (v instanceof INumericVar) {
			v.set(helper.numVal(lc.getNewValue(), v.isDecimalPointComma()).num());
		} else {
			v.set(lc.getNewValue());
		}
		return new DebugResponse(0, lc.getVarName() + " = " + value(v, lc.acceptAsHex()) + eol);
	}

	private static ICobolVar item(VarName vn) {
		VelteraField f = new Debugger().findObjectVar(vn);
		return f != null && f.getVar() instanceof ICobolVar ? (ICobolVar) f.getVar() : null;
	}

	/** A binary or packed item shows its number, any other its text. */
	private static String value(ICobolVar v, boolean hex) {
		if (hex)
			return DebugUtilities.bytesToHex(v.getBytes(), v.length());
		if (v instanceof INumericVar && (helper.isBinary(v) || helper.isPackedDecimalStorage(v) || helper.isDecimalStorage(v)))
			return ((INumericVar) v).num().bigDecimalValue().toPlainString();
		return v.toString();
	}

	private static synchronized void send(DebugResponse r) {
		if (client != null)
			DebugUtilities.writeObject(r, client, "$$BEGIN_RESPONSE$$", "$$END_RESPONSE$$", firstWrite);
		firstWrite = false;
	}

	private static synchronized void release() {
		held = false;
		Debugger.class.notifyAll();
	}

	/** The program has ended: the client is told once. */
	private static synchronized void end() {
		if (!ended) {
			ended = true;
			send(new DebugResponse(103, ""));
		}
	}

	public static void activeRemoteDebugging() {
		remoteDebugging = true;
	}

	/**
	 * Runs the program, found as CALL finds it: its main with the arguments when it has one, else
	 * an instance of it, which a veltera program runs as its main would (arguments, active call,
	 * STOP RUN) and whose items the client sees while it is held at its start. The process ends
	 * with the program's return code.
	 */
	public static void init(String className, String[] args) {
		int rc = 0;
		synchronized (Debugger.class) {
			Debugger.className = className;
			threadName = Thread.currentThread().getName();
			runArgs = args;
			Debugger.class.notifyAll();
		}
		try {
			CallLoader loader = helper.getLoader();
			Class c = loader != null ? loader.loadClass(className) : Class.forName(className);
			try {
				Method main = c.getMethod("main", new Class[] { String[].class });
				hold();
				main.invoke(null, new Object[] { runArgs });
			} catch (NoSuchMethodException e) {
				program = c.getDeclaredConstructor().newInstance();
				hold();
				if (program instanceof VelteraCall) {
					helper.setCommandLineArguments(runArgs);
					helper.activeCallsPush((VelteraCall) program, runArgs);
					try {
						Object ret = ((VelteraCall) program).call(null);
						if (ret instanceof ICobolVar)
							rc = ((ICobolVar) ret).toint();
					} catch (StopRunException sr) {
						rc = sr.getExitCode();
					} finally {
						helper.activeCallsPop();
					}
					helper.stopRun(rc);
				} else if (program instanceof Runnable)
					((Runnable) program).run();
			}
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			rc = 255;
		} catch (Exception e) {
			e.printStackTrace();
			rc = 255;
		}
		end();
		System.exit(rc);
	}

	/** Waits, while the program is held at its start, for the client to continue it. */
	private static synchronized void hold() throws InterruptedException {
		while (held && remoteDebugging)
			Debugger.class.wait();
	}

	/**
	 * The item a name gives: a field of the program whose name is the COBOL name with '-' as '_' in
	 * any case. Null when none has it.
	 */
	public VelteraField findObjectVar(VarName vn) {
		if (program == null)
			return null;
		String name = vn.getName().replace('-', '_');
		for (Class c = program.getClass(); c != null; c = c.getSuperclass()) {
			Field[] fs = c.getDeclaredFields();
			for (int j = 0; j < fs.length; j++) {
				if (fs[j].getName().equalsIgnoreCase(name)) {
					try {
						fs[j].setAccessible(true);
						return new VelteraField(fs[j].get(program));
					} catch (Exception e) {
						return null;
					}
				}
			}
		}
		return null;
	}
}
