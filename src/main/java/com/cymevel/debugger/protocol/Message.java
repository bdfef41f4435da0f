package com.cymevel.debugger.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Clasa Message reprezinta o comanda sau un raspuns de catre client,
 * respectiv catre server. Mesajele se scriu respectiv se citesc intr-un
 * DataOutputStream, respectiv DataInputStream cu metodele writeMessage si
 * readMessage (definite in aceasta clasa).
 */
public abstract class Message {

	/**
	 * Id-ul pentru comanda DISPLAY.
	 */
	public static final int ID_COMMAND_DISPLAY = 1;
	/**
	 * Id-ul pentru raspunsul la comanda DISPLAY.
	 */
	public static final int ID_RESPONSE_DISPLAY = 2;
	/**
	 * Id-ul pentru comanda STEP.
	 */
	public static final int ID_COMMAND_STEP = 3;
	/**
	 * Id-ul pentru raspunsul la comanda STEP.
	 */
	public static final int ID_RESPONSE_STEP = 4;
	/**
	 * Id-ul pentru comanda CONNECT
	 */
	public static final int ID_COMMAND_CONNECT = 5;
	/**
	 * Id-ul pentru raspunsul la comanda CONNECT.
	 */
	public static final int ID_RESPONSE_CONNECT = 6;
	/**
	 * Id-ul pentru comanda GET_THREADS
	 */
	public static final int ID_COMMAND_GET_THREADS = 7;
	/**
	 * Id-ul pentru raspunsul la comanda GET_THREADS.
	 */
	public static final int ID_RESPONSE_GET_THREADS = 8;
	/**
	 * Id-ul pentru comanda GET_INFO
	 */
	public static final int ID_COMMAND_GET_INFO = 9;
	/**
	 * Id-ul pentru raspunsul la comanda GET_INFO.
	 */
	public static final int ID_RESPONSE_GET_INFO = 10;
	/**
	 * Id-ul pentru comanda STEPOVER.
	 */
	public static final int ID_COMMAND_STEP_OVER = 11;
	/**
	 * Id-ul pentru raspunsul la comanda STEPOVER.
	 */
	public static final int ID_RESPONSE_STEP_OVER = 12;
	/**
	 * Id-ul pentru comanda iesire din paragraf.
	 */
	public static final int ID_COMMAND_STEP_OUT_PARAGRAPH = 13;
	/**
	 * Id-ul pentru raspunsul la comanda iesire din paragraf.
	 */
	public static final int ID_RESPONSE_STEP_OUT_PARAGRAPH = 14;
	/**
	 * Id-ul pentru comanda STEPOUT.
	 */
	public static final int ID_COMMAND_STEP_OUT_PROGRAM = 15;
	/**
	 * Id-ul pentru raspunsul la comanda STEPOUT.
	 */
	public static final int ID_RESPONSE_STEP_OUT_PROGRAM = 16;
	/**
	 * Id-ul pentru comanda SETBREAKPOINT.
	 */
	public static final int ID_COMMAND_SET_BREAK_POINT = 17;
	/**
	 * Id-ul pentru raspunsul la comanda SETBREAKPOINT.
	 */
	public static final int ID_RESPONSE_SET_BREAK_POINT = 18;
	/**
	 * Id-ul pentru comanda CLEARBREAKPOINT.
	 */
	public static final int ID_COMMAND_CLEAR_BREAK_POINT = 19;
	/**
	 * Id-ul pentru raspunsul la comanda CLEARBREAKPOINT.
	 */
	public static final int ID_RESPONSE_CLEAR_BREAK_POINT = 20;
	/**
	 * Id-ul pentru comanda CONTINUE.
	 */
	public static final int ID_COMMAND_CONTINUE = 21;
	/**
	 * Id-ul pentru raspunsul la comanda CONTINUE.
	 */
	public static final int ID_RESPONSE_CONTINUE = 22;
	/**
	 * Id-ul pentru comanda LISTBREAKPOINTS.
	 */
	public static final int ID_COMMAND_LIST_BREAK_POINTS = 23;
	/**
	 * Id-ul pentru raspunsul la comanda LISTBREAKPOINTS.
	 */
	public static final int ID_RESPONSE_LIST_BREAK_POINTS = 24;
	/**
	 * Id-ul pentru comanda SET_MONITOR.
	 */
	public static final int ID_COMMAND_SET_MONITOR = 25;
	/**
	 * Id-ul pentru raspunsul la comanda SET_MONITOR.
	 */
	public static final int ID_RESPONSE_SET_MONITOR = 26;
	/**
	 * Id-ul pentru comanda CLEAR_MONITOR.
	 */
	public static final int ID_COMMAND_CLEAR_MONITOR = 27;
	/**
	 * Id-ul pentru raspunsul la comanda CLEAR_MONITOR.
	 */
	public static final int ID_RESPONSE_CLEAR_MONITOR = 28;
	/**
	 * Id-ul pentru raspunsul la comanda LIST_MONITORS.
	 */
	public static final int ID_RESPONSE_LIST_MONITORS = 29;
	/**
	 * Id-ul pentru comanda LET.
	 */
	public static final int ID_COMMAND_LET = 30;
	/**
	 * Id-ul pentru raspunsul la comanda LET.
	 */
	public static final int ID_RESPONSE_LET = 31;
	/**
	 * Id-ul pentru comanda STEP_TO.
	 */
	public static final int ID_COMMAND_STEP_TO = 32;
	/**
	 * Id-ul pentru raspunsul la comanda STEP_TO.
	 */
	public static final int ID_RESPONSE_STEP_TO = 33;
	/**
	 * Id-ul pentru comanda SUSPEND.
	 */
	public static final int ID_COMMAND_SUSPEND = 34;
	/**
	 * Id-ul pentru raspunsul la comanda SUSPEND.
	 */
	public static final int ID_RESPONSE_SUSPEND = 35;
	/**
	 * Id-ul pentru comanda QUIT.
	 */
	public static final int ID_COMMAND_QUIT = 36;
	/**
	 * Id-ul pentru raspunsul la comanda QUIT.
	 */
	public static final int ID_RESPONSE_QUIT = 37;
	/**
	 * Id-ul pentru comanda JUMP.
	 */
	public static final int ID_COMMAND_JUMP = 38;
	/**
	 * Id-ul pentru raspunsul la comanda JUMP.
	 */
	public static final int ID_RESPONSE_JUMP = 39;
	/**
	 * Id-ul pentru comanda GET_VARIABLES.
	 */
	public static final int ID_COMMAND_GET_VARIABLES = 40;
	/**
	 * Id-ul pentru raspunsul la comanda GET_VARIABLES.
	 */
	public static final int ID_RESPONSE_GET_VARIABLES = 41;
	/**
	 * Id-ul pentru comanda GC.
	 */
	public static final int ID_COMMAND_GC = 42;
	/**
	 * Id-ul pentru raspunsul la comanda GC.
	 */
	public static final int ID_RESPONSE_GC = 43;
	/**
	 * Id-ul pentru comanda MEMORY.
	 */
	public static final int ID_COMMAND_MEMORY = 44;
	/**
	 * Id-ul pentru raspunsul la comanda MEMORY.
	 */
	public static final int ID_RESPONSE_MEMORY = 45;
	/**
	 * Id-ul pentru comanda TRACEON.
	 */
	public static final int ID_COMMAND_TRACE_ON = 46;
	/**
	 * Id-ul pentru raspunsul la comanda TRACEON.
	 */
	public static final int ID_RESPONSE_TRACE_ON = 47;
	/**
	 * Id-ul pentru comanda TRACEOFF.
	 */
	public static final int ID_COMMAND_TRACE_OFF = 48;
	/**
	 * Id-ul pentru raspunsul la comanda TRACEOFF.
	 */
	public static final int ID_RESPONSE_TRACE_OFF = 49;

	private int id;

	/**
	 * Both ends must use the same value, because readMessage rejects any message whose leading int
	 * differs. Payloads are not self-describing, so a change to any layout needs a new value here.
	 */
	private static int protocolVersion = 14;

	public Message(int id) {
		this.id = id;
	}

	protected abstract void writeData(DataOutputStream dos)
			throws IOException;

	protected abstract void readData(DataInputStream dis)
			throws IOException;

	/**
	 * Wire layout: int protocol version, int message id, then the subclass payload. The flush
	 * makes the message leave a buffered stream before this returns.
	 */
	public void writeMessage(DataOutputStream dos) throws IOException {
		dos.writeInt(protocolVersion);
		dos.writeInt(id);
		writeData(dos);
		dos.flush();
	}

	/**
	 * Reads one message written by writeMessage. A version mismatch throws
	 * CymevelMessageProtocolVersionException before the id is read. An unknown id throws
	 * UnsupportedOperationException. In both cases the payload bytes are left unread in the
	 * stream.
	 */
	public static Message readMessage(DataInputStream dis) throws IOException {
		Message ret;

		int pv = dis.readInt();
		if (pv != protocolVersion)
			throw new CymevelMessageProtocolVersionException(protocolVersion,
					pv);

		int id = dis.readInt();
		// Each id maps to one class whose readData must consume exactly the bytes its writeData
		// produced. A new message type needs a constant, a case here, and a matching
		// writeData/readData pair.
		switch (id) {
		case ID_COMMAND_DISPLAY:
			CommandDisplay cd = new CommandDisplay();
			cd.readData(dis);
			ret = cd;
			break;
		case ID_RESPONSE_DISPLAY:
			ResponseDisplay rd = new ResponseDisplay();
			rd.readData(dis);
			ret = rd;
			break;
		case ID_COMMAND_STEP:
			CommandStep cts = new CommandStep();
			cts.readData(dis);
			ret = cts;
			break;
		case ID_RESPONSE_STEP:
			ResponseStep rts = new ResponseStep();
			rts.readData(dis);
			ret = rts;
			break;
		case ID_COMMAND_CONNECT:
			CommandConnect cc = new CommandConnect();
			cc.readData(dis);
			ret = cc;
			break;
		case ID_RESPONSE_CONNECT:
			ResponseConnect rc = new ResponseConnect();
			rc.readData(dis);
			ret = rc;
			break;
		case ID_COMMAND_GET_THREADS:
			CommandGetThreads cgt = new CommandGetThreads();
			cgt.readData(dis);
			ret = cgt;
			break;
		case ID_RESPONSE_GET_THREADS:
			ResponseGetThreads rgt = new ResponseGetThreads();
			rgt.readData(dis);
			ret = rgt;
			break;
		case ID_COMMAND_GET_INFO:
			CommandGetInfo cgi = new CommandGetInfo();
			cgi.readData(dis);
			ret = cgi;
			break;
		case ID_RESPONSE_GET_INFO:
			ResponseGetInfo rgi = new ResponseGetInfo();
			rgi.readData(dis);
			ret = rgi;
			break;
		case ID_COMMAND_STEP_OVER:
			CommandStepOver cso = new CommandStepOver();
			cso.readData(dis);
			ret = cso;
			break;
		case ID_RESPONSE_STEP_OVER:
			ResponseStepOver rso = new ResponseStepOver();
			rso.readData(dis);
			ret = rso;
			break;
		case ID_COMMAND_STEP_OUT_PARAGRAPH:
			CommandStepOutParagraph csop = new CommandStepOutParagraph();
			csop.readData(dis);
			ret = csop;
			break;
		case ID_RESPONSE_STEP_OUT_PARAGRAPH:
			ResponseStepOutParagraph rsop = new ResponseStepOutParagraph();
			rsop.readData(dis);
			ret = rsop;
			break;
		case ID_COMMAND_STEP_OUT_PROGRAM:
			CommandStepOutProgram csopg = new CommandStepOutProgram();
			csopg.readData(dis);
			ret = csopg;
			break;
		case ID_RESPONSE_STEP_OUT_PROGRAM:
			ResponseStepOutProgram rsopg = new ResponseStepOutProgram();
			rsopg.readData(dis);
			ret = rsopg;
			break;
		case ID_COMMAND_SET_BREAK_POINT:
			CommandSetBreakPoint csbp = new CommandSetBreakPoint();
			csbp.readData(dis);
			ret = csbp;
			break;
		case ID_RESPONSE_SET_BREAK_POINT:
			ResponseSetBreakPoint rsbp = new ResponseSetBreakPoint();
			rsbp.readData(dis);
			ret = rsbp;
			break;
		case ID_COMMAND_CLEAR_BREAK_POINT:
			CommandClearBreakPoint ccbp = new CommandClearBreakPoint();
			ccbp.readData(dis);
			ret = ccbp;
			break;
		case ID_RESPONSE_CLEAR_BREAK_POINT:
			ResponseClearBreakPoint rcbp = new ResponseClearBreakPoint();
			rcbp.readData(dis);
			ret = rcbp;
			break;
		case ID_COMMAND_CONTINUE:
			CommandContinue ccon = new CommandContinue();
			ccon.readData(dis);
			ret = ccon;
			break;
		case ID_RESPONSE_CONTINUE:
			ResponseContinue rcon = new ResponseContinue();
			rcon.readData(dis);
			ret = rcon;
			break;
		case ID_COMMAND_LIST_BREAK_POINTS:
			CommandListBreakPoints clbp = new CommandListBreakPoints();
			clbp.readData(dis);
			ret = clbp;
			break;
		case ID_RESPONSE_LIST_BREAK_POINTS:
			ResponseListBreakPoints rlbp = new ResponseListBreakPoints();
			rlbp.readData(dis);
			ret = rlbp;
			break;
		case ID_COMMAND_SET_MONITOR:
			CommandSetMonitor cm = new CommandSetMonitor();
			cm.readData(dis);
			ret = cm;
			break;
		case ID_RESPONSE_SET_MONITOR:
			ResponseSetMonitor rm = new ResponseSetMonitor();
			rm.readData(dis);
			ret = rm;
			break;
		case ID_COMMAND_CLEAR_MONITOR:
			CommandClearMonitor clm = new CommandClearMonitor();
			clm.readData(dis);
			ret = clm;
			break;
		case ID_RESPONSE_CLEAR_MONITOR:
			ResponseClearMonitor rcm = new ResponseClearMonitor();
			rcm.readData(dis);
			ret = rcm;
			break;
		case ID_RESPONSE_LIST_MONITORS:
			// Unlike the other cases, this response class takes its id as a constructor argument.
			ResponseListMonitors rlm = new ResponseListMonitors(
					ID_RESPONSE_LIST_MONITORS);
			rlm.readData(dis);
			ret = rlm;
			break;
		case ID_COMMAND_LET:
			CommandLet cl = new CommandLet();
			cl.readData(dis);
			ret = cl;
			break;
		case ID_RESPONSE_LET:
			ResponseLet rl = new ResponseLet();
			rl.readData(dis);
			ret = rl;
			break;
		case ID_COMMAND_STEP_TO:
			CommandStepTo st = new CommandStepTo();
			st.readData(dis);
			ret = st;
			break;
		case ID_RESPONSE_STEP_TO:
			ResponseStepTo rst = new ResponseStepTo();
			rst.readData(dis);
			ret = rst;
			break;
		case ID_COMMAND_SUSPEND:
			CommandSuspend csp = new CommandSuspend();
			csp.readData(dis);
			ret = csp;
			break;
		case ID_RESPONSE_SUSPEND:
			ResponseSuspend rsp = new ResponseSuspend();
			rsp.readData(dis);
			ret = rsp;
			break;
		case ID_COMMAND_QUIT:
			CommandQuit cq = new CommandQuit();
			cq.readData(dis);
			ret = cq;
			break;
		case ID_RESPONSE_QUIT:
			ResponseQuit rq = new ResponseQuit();
			rq.readData(dis);
			ret = rq;
			break;
		case ID_COMMAND_JUMP:
			CommandJump cj = new CommandJump();
			cj.readData(dis);
			ret = cj;
			break;
		case ID_RESPONSE_JUMP:
			ResponseJump rj = new ResponseJump();
			rj.readData(dis);
			ret = rj;
			break;
		case ID_COMMAND_GET_VARIABLES:
			// Uses the protected no-argument constructor, so the limits come from the wire rather
			// than through the validating constructors.
			CommandGetVariables cgv = new CommandGetVariables();
			cgv.readData(dis);
			ret = cgv;
			break;
		case ID_RESPONSE_GET_VARIABLES:
			ResponseGetVariables rgv = new ResponseGetVariables();
			rgv.readData(dis);
			ret = rgv;
			break;
		case ID_COMMAND_GC:
			CommandGC cgc = new CommandGC();
			cgc.readData(dis);
			ret = cgc;
			break;
		case ID_RESPONSE_GC:
			ResponseGC rgc = new ResponseGC();
			rgc.readData(dis);
			ret = rgc;
			break;
		case ID_COMMAND_MEMORY:
			CommandMemory cmm = new CommandMemory();
			cmm.readData(dis);
			ret = cmm;
			break;
		case ID_RESPONSE_MEMORY:
			ResponseMemory rmm = new ResponseMemory();
			rmm.readData(dis);
			ret = rmm;
			break;
		case ID_COMMAND_TRACE_ON:
			CommandTraceOn cton = new CommandTraceOn();
			cton.readData(dis);
			ret = cton;
			break;
		case ID_RESPONSE_TRACE_ON:
			ResponseTraceOn rton = new ResponseTraceOn();
			rton.readData(dis);
			ret = rton;
			break;
		case ID_COMMAND_TRACE_OFF:
			CommandTraceOff ctoff = new CommandTraceOff();
			ctoff.readData(dis);
			ret = ctoff;
			break;
		case ID_RESPONSE_TRACE_OFF:
			ResponseTraceOff rtoff = new ResponseTraceOff();
			rtoff.readData(dis);
			ret = rtoff;
			break;
		default:
			throw new UnsupportedOperationException(
					"Received a message with an unknown ID");
		}

		return ret;
	}

	/**
	 * This is not DataOutputStream.writeUTF. The length is a 4-byte int counting UTF-8 bytes, not
	 * characters, so "é" goes out as length 2 followed by two bytes. s must be non-null, which is
	 * why callers substitute "" for an absent value.
	 */
	protected static void writeUTF(DataOutputStream dos, String s)
			throws IOException {
		byte[] bytes = s.getBytes("UTF-8");
		int l = bytes.length;
		dos.writeInt(l);
		dos.write(bytes);
	}

	/**
	 * Counterpart of writeUTF. A negative length is rejected with IOException, and a length of
	 * zero yields an empty string.
	 */
	protected static String readUTF(DataInputStream dis) throws IOException {
		int l = dis.readInt();
		if (l < 0)
			throw new IOException("Invalid string length: " + l);
		byte[] bytes = readBytes(dis, l);
		String s = new String(bytes, "UTF-8");
		return s;
	}

	/**
	 * A value shown or given in hexadecimal goes out as its bytes (their count, then the bytes),
	 * any other as text; an absent value as an empty one. The hex flag comes first.
	 */
	protected static void writeValue(DataOutputStream dos, boolean hex, byte[] bytes, String text)
			throws IOException {
		dos.writeBoolean(hex);
		if (hex) {
			byte[] b = bytes != null ? bytes : new byte[0];
			dos.writeInt(b.length);
			dos.write(b);
		} else {
			writeUTF(dos, text != null ? text : "");
		}
	}

	/** Counterpart of writeValue for a value in hexadecimal: its count, then its bytes. */
	protected static byte[] readValueBytes(DataInputStream dis) throws IOException {
		return readBytes(dis, dis.readInt());
	}

	/**
	 * Reads exactly len bytes or throws EOFException. Copying in 8192-byte chunks means a large
	 * declared length is not allocated up front; the output grows only as bytes actually arrive.
	 */
	private static byte[] readBytes(DataInputStream dis, int len)
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len,
				8192));
		byte[] buf = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			// read may return fewer bytes than requested, hence the loop until remaining reaches
			// 0.
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0)
				throw new EOFException();
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	public int getId() {
		return id;
	}

	public static int getProtocolVersion() {
		return protocolVersion;
	}
}
