/*
 * Keeps the client-side state behind the remote factory: lazily created helpers, font caches,
 * keyboard case flags, display options and the code that runs shell commands. Each lazy getter
 * creates its object on first call and then reuses it, with no synchronization. Commands go to the
 * shell output stream given at construction, each line followed by the enter code. When a call
 * waits, the status is either read back from the shell input or delivered by setReturnExecCMD,
 * which wakes the thread blocked in the five-argument execCmdFromServer. disableAllGUI,
 * enableAllGUI and exitGUI do nothing here.
 */
package com.veltera.gui.client;

import com.veltera.gui.ClientCall;
import com.veltera.gui.GuiFactory;
import com.veltera.rmi.Remote;
import com.veltera.rmi.server.UnicastRemoteObject;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class AbstractGuiFactoryImpl extends UnicastRemoteObject implements Remote, GuiFactory {

	private Client client;
	private int menuManagerId;
	private RemoteVirtualKeyboard remoteVirtualKeyboard;
	protected RemotePalette rp;
	protected Messages messages;
	private CsProperty csProperty;
	private int screenResolution;
	/**
	 * Created empty by getAllFonts; nothing in this class adds to it.
	 */
	private Hashtable allFonts;
	/**
	 * Fonts keyed by family name; adding a second font of the same family replaces the first.
	 */
	private Hashtable createdFonts;
	private Vector allLocalFonts;
	private boolean kdbupper, kdblower;

	private boolean deficon = true; // TRUE : default icon
	private Image icon;
	private Image brokenImage;
	private boolean fieldsUnboxed;
	private int columnSeparation = 5;
	private boolean defKeyboardActionsEnabled = true;
	private Vector enabledwindows = null;

	// var per execcmdfromserver()
	private InputStream sshin;
	/**
	 * Shell streams and handle from the four-argument constructor. With the no-argument
	 * constructor they stay null, and the five-argument execCmdFromServer then returns -1.
	 */
	private OutputStream sshout;
	private byte[] sshentercode;
	private int sshhandlecl;
	/**
	 * Status of the last command; -1 until one has run.
	 */
	private int sshreturncmd = -1;
	/**
	 * Guarded by this object's monitor: cleared before a command is sent and set by
	 * setReturnExecCMD to end the wait.
	 */
	private boolean sshreturned;
	private ClientCallImpl.MessageLoop ccMsgLoop;

	public AbstractGuiFactoryImpl() {

	}

	public AbstractGuiFactoryImpl(InputStream sshin, OutputStream sshout, int sshhandlecl, byte[] sshentercode) {
		this.sshin = sshin;
		this.sshout = sshout;
		this.sshhandlecl = sshhandlecl;
		this.sshentercode = sshentercode;
	}

	/**
	 * Creates and starts the message loop only on first use; later calls return the same running
	 * loop.
	 */
	public ClientCallImpl.MessageLoop getCCMessageLoop() {
		if (ccMsgLoop == null) {
			ccMsgLoop = new ClientCallImpl.MessageLoop();
			ccMsgLoop.start();
		}
		return ccMsgLoop;
	}

	public Client getClient() {
		if (client == null) {
			client = new Client();

		}
		return client;
	}

	public int getMenuManagerId() {
		return menuManagerId;
	}

	public void setMenuManagerId(int m) {
		menuManagerId = m;
	}

	public RemoteVirtualKeyboard getRemoteVirtualKeyboard() {
		if (remoteVirtualKeyboard == null) {
			remoteVirtualKeyboard = new RemoteVirtualKeyboard(this);
		}
		return remoteVirtualKeyboard;
	}

	public RemotePalette getRemotePalette() {
		if (rp == null) {
			rp = new RemotePalette();
		}
		return rp;
	}

	public Messages getMessages() {
		if (messages == null) {
			messages = new Messages();
		}
		return messages;
	}

	public CsProperty getCsProperty() {
		if (csProperty == null) {
			csProperty = new CsProperty();
		}
		return csProperty;
	}

	/**
	 * Builds a new ClientCallImpl on every call, unlike the cached helpers above.
	 */
	public ClientCall getClientCall() throws IOException {
		return new ClientCallImpl(this);
	}

	/**
	 * Caches the toolkit's resolution; a result of 0 is not remembered, so the toolkit is asked
	 * again on the next call.
	 */
	public int getScreenRes() {
		if (screenResolution == 0)
			screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		return screenResolution;
	}

	public Hashtable getAllFonts() {
		if (allFonts == null) {
			allFonts = new Hashtable();
		}
		return allFonts;
	}

	// the fonts made on this client, in the order they were made
	public Vector getAllLocalFonts() {
		if (allLocalFonts == null) {
			allLocalFonts = new Vector();
		}
		return allLocalFonts;
	}

	// la chiave e' la family del font
	public Hashtable getCreatedFonts() {
		if (createdFonts == null) {
			createdFonts = new Hashtable();
		}
		return createdFonts;
	}

	public void addCreatedFont(Font f) {
		getCreatedFonts().put(f.getFamily(), f);
	}

	/**
	 * Returns null when no font of that family has been added.
	 */
	public Font getCreatedFont(String family) {
		return (Font) getCreatedFonts().get(family);
	}

	public void setKdbUpper(boolean b) {
		kdbupper = b;
	}

	public void setKdbLower(boolean b) {
		kdblower = b;
	}

	public boolean getKdbUpper() {
		return kdbupper;
	}

	public boolean getKdbLower() {
		return kdblower;
	}

	/**
	 * The key must match kbd_case exactly, but values are compared ignoring case. For example,
	 * "UPPER" turns upper on and lower off, and "both" clears both flags; a value such as "mixed"
	 * leaves the flags unchanged and returns false.
	 */
	public boolean modifyKey(String name, String values) throws IOException {
		if (name.equals("kbd_case")) {
			boolean result = true;
			if (values.equalsIgnoreCase("upper")) {
				setKdbUpper(true);
				setKdbLower(false);
			} else if (values.equalsIgnoreCase("lower")) {
				setKdbLower(true);
				setKdbUpper(false);
			} else if (values.equalsIgnoreCase("both")) {
				setKdbUpper(false);
				setKdbLower(false);
			} else {
				result = false;
			}
			return result;
		} else {
			return getRemoteVirtualKeyboard().modifyKey(name, values);
		}
	}

	public void setDefaultIcon(boolean deficon) throws IOException {
		this.deficon = deficon;
	}

	public boolean haveDefaultIcon() {
		return deficon;
	}

	/**
	 * Returns null instead of throwing when the environment has no display.
	 */
	public Dimension _getScreenSize() {
		try {
			return Toolkit.getDefaultToolkit().getScreenSize();
		} catch (HeadlessException he) {
			return null;
		}
	}

	public Dimension getScreenSize() throws IOException {
		return _getScreenSize();
	}

	public Insets _getScreenInsets() {
		try {
			return Toolkit.getDefaultToolkit().getScreenInsets(
					GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration());
		} catch (HeadlessException ex) {
			return null;
		}
	}

	public Insets getScreenInsets() throws java.io.IOException {
		return _getScreenInsets();
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public Image getIcon() {
		return icon;
	}

	public void setBrokenImage(Image bi) {
		brokenImage = bi;
	}

	public Image getBrokenImage() {
		return brokenImage;
	}

	public void setFieldsUnboxed(boolean b) throws IOException {
		_setFieldsUnboxed(b);
	}

	public void _setFieldsUnboxed(boolean b) {
		fieldsUnboxed = b;
	}

	public boolean getFieldsUnboxed() {
		return fieldsUnboxed;
	}

	public void setColumnSeparation(int val) throws IOException {
		_setColumnSeparation(val);
	}

	public void _setColumnSeparation(int val) {
		columnSeparation = val;
	}

	public int getColumnSeparation() {
		return columnSeparation;
	}

	public void setDefaultKeyboardActionsEnabled(boolean b) {
		defKeyboardActionsEnabled = b;
	}

	public boolean getDefaultKeyboardActionsEnabled() {
		return defKeyboardActionsEnabled;
	}

	/**
	 * The first pass only looks for the display variable name, and a null name stops the scan. If
	 * the name is found, export lines and the command go straight to the shell and the status is
	 * read back from the shell input. Otherwise the pairs become quoted export lines and the
	 * five-argument overload does the work.
	 */
	public int execCmdFromServer(String cmd, String[] argv, String[][] env, boolean wait) throws IOException {

		boolean cmdPort = false;
		String env1[] = null;
		if (env != null) {
			env1 = new String[env.length];
			for (int i = 0; i < env.length; i++) {
				if (env[i][0] != null) {
					if ("VELTERA_DISPLAY".equals(env[i][0]))
						cmdPort = true;
				} else {
					break;
				}
			}
		}
		if (cmdPort) {
			try {
				int i;
				for (i = 0; i < env.length; i++) {
					if (env[i][0] != null) {
						// Produces export NAME=value, or export NAME= when the value is null; the
						// value is not quoted on this path.
						env1[i] = "export " + env[i][0] + "=";
						if (env[i][1] != null) {
							env1[i] += env[i][1];
						}
					} else {
						break;
					}
				}
				for (i = 0; i < env1.length; i++) {
					if (env1[i] != null) {
						sshout.write(env1[i].getBytes(), 0, env1[i].getBytes().length);
						sshout.write(sshentercode, 0, sshentercode.length);
						sshout.flush();
					} else {
						break;
					}
				}
				String cmdExec = cmd;
				if (argv != null) {
					// Starts at index 1, so argv[0] is not sent and each later argument is wrapped
					// in double quotes: cmd with argv {"x","a b"} becomes cmd "a b".
					for (i = 1; i < argv.length; i++) {
						cmdExec += " \"" + argv[i] + "\"";
					}
				}
				sshout.write(cmdExec.getBytes(), 0, cmdExec.getBytes().length);
				sshout.flush();
				sshout.write(sshentercode, 0, sshentercode.length);
				sshout.flush();
				int c;
				if (wait) {
					enabledwindows = disableAllGUI();
					String rc = "";
					// Collects the status digits up to the first byte of the enter code, end of
					// stream or a zero byte; text that does not parse as a number gives status
					// 255.
					while ((c = sshin.read()) != sshentercode[0] && c > 0) {
						rc += (char) c;
					}

					try {
						sshreturncmd = Integer.parseInt(rc);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						sshreturncmd = 255;
					}
					KeyboardBuffer.disable((Window) null, -1);
					enableAllGUI(enabledwindows);
				} else {
					sshreturncmd = 0;
				}
				return sshreturncmd;

			} catch (IOException ee) {
				ee.printStackTrace();
				sshreturncmd = 255;
				return 255;
			}
		} else {
			int i;
			for (i = 0; env != null && i < env.length; i++) {
				if (env[i][0] != null) {
					if (env[i][1] != null) {
						// Wraps the value in backslash-escaped quotes: name A with value x y gives
						// export A=\"x y\" with literal backslashes.
						env1[i] = "export " + env[i][0] + "=\\\"" + env[i][1] + "\\\"";
					} else {
						env1[i] = "export " + env[i][0] + "=";
					}
				} else {
					break;
				}
			}
			// env1 has the same length as env; slots after a null name stay null, and the overload
			// skips null or empty entries.
			return execCmdFromServer(cmd, argv, env1, null, wait);
		}

	}

	/**
	 * Sends the environment lines first, printing and skipping any that fail to write. It then
	 * builds one line from the helper script path, the client handle, the command and every
	 * argument in quotes, argv[0] included.
	 */
	public int execCmdFromServer(String cmd, String[] argv, String[] environ, String[] props, boolean wait)
			throws IOException {

		int result = 0;
		int i;
		if (sshout == null) {
			return -1;
		}
		String cmdexec = "$VELTERA/native/shell/isexeccmd " + sshhandlecl;
		/* scrivo le variabili di ambiente sulla shell */
		if (environ != null) {
			for (i = 0; i < environ.length; i++) {
				if (environ[i] != null && environ[i].length() > 0) {
					try {
						sshout.write(environ[i].getBytes(), 0, environ[i].getBytes().length);
						sshout.flush();
						sshout.write(sshentercode, 0, sshentercode.length);
						sshout.flush();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		}
		// isexeccmd
		cmdexec += " " + cmd;
		/* scrivo gli argomenti sulla shell */
		if (argv != null && argv.length > 0) {
			for (i = 0; i < argv.length; i++) {
				cmdexec += " \"" + argv[i] + "\"";
			}
		}
		// Cleared before the command is sent, so the wait below cannot be ended by a flag left
		// over from an earlier command.
		synchronized (this) {
			sshreturned = false;
		}
		try {
			sshout.write(cmdexec.getBytes(), 0, cmdexec.getBytes().length);
			sshout.flush();
			sshout.write(sshentercode, 0, sshentercode.length);
			sshout.flush();
		} catch (Exception ee) {
			ee.printStackTrace();
			sshreturncmd = 255;
			return 255;
		}
		// Il ret arriva tramite setReturnExecCMD(), che sblocca la wait().
		if (wait) {
			// disablo tutte le applicazioni sia quella della call che le altre
			enabledwindows = disableAllGUI();
			synchronized (this) {
				try {
					KeyboardBuffer.enable(null);
					// The loop keeps a spurious wakeup from ending the wait. An interrupt ends it
					// early, and the method then returns whatever status is stored.
					while (!sshreturned) {
						wait();
					}
				} catch (InterruptedException ex) {
				}
			}
			KeyboardBuffer.disable((Window) null, -1);
			// riabilito tutte le applicazioni sia quella della call che le
			// altre
			enableAllGUI(enabledwindows);
		} else {
			sshreturncmd = 0;
		}
		result = sshreturncmd;
		return result;
	}

	public Vector disableAllGUI() {
		return (Vector) null;
	}

	public void enableAllGUI(Vector windows) {

	}

	public void exitGUI() {

	}

	/**
	 * Stores the status before setting the flag inside the monitor, so the woken waiter reads this
	 * value; notify wakes a single waiting thread.
	 */
	public void setReturnExecCMD(int ret) {
		sshreturncmd = ret;
		synchronized (this) {
			sshreturned = true;
			notify();
		}
	}

	/**
	 * Splits on the null character and takes tokens three at a time as type, key and value; an
	 * incomplete triple at the end stops the loop. StringTokenizer drops empty tokens, so an empty
	 * value shifts the tokens after it. For example, "K\0kbd_case\0upper\0P\0a\0b" calls modifyKey
	 * and then setProperty.
	 */
	public void setProperties(String cache) throws IOException {
		StringTokenizer st = new StringTokenizer(cache.toString(), "\0");
		while (st.hasMoreTokens()) {
			String type = st.nextToken();
			if (st.hasMoreTokens()) {
				String key = st.nextToken();
				if (st.hasMoreTokens()) {
					String value = st.nextToken();
					if (METH_MODIFY_KEY.equals(type)) {
						modifyKey(key, value);
					} else if (METH_SET_PROPERTY.equals(type)) {
						setProperty(key, value);
					} else {
						System.err.println("Unknown type " + type);
					}
				} else {
					// No value of property/key defined
					break;
				}
			} else {
				// No key defined
				break;
			}
		}
	}
}
