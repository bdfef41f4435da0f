package com.veltera.gui.server;

import com.veltera.gui.RemoteContainer;
import com.veltera.gui.RemoteRecordAccept;
import com.veltera.rts.AcceptException;
import com.veltera.rts.Factory;
import com.veltera.rts.VelteraRuntimeException;
import com.veltera.types.CobolVar;
import com.veltera.types.ObjectVar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen state of a run unit: its windows, the window screens are displayed in (the one
 * opened last), and the statements on screens: DISPLAY, MODIFY, INQUIRE and ACCEPT with the
 * events and exception values of its controls.
 */
public class CobolGUIEnvironment {
	private String progName;
	private int lastId;
	DisplayWindow current;
	private final List<DisplayWindow> windows = new ArrayList<>();

	public void setProgName(String progName) {
		this.progName = progName;
	}

	/**
	 * The title of the current window, else the program's name.
	 */
	public String getTitle() {
		return current != null ? current.title : progName;
	}

	synchronized int nextId() {
		return ++lastId;
	}

	private static RuntimeException failed(IOException e) {
		return new VelteraRuntimeException(3, "GUI client: " + e);
	}

	/**
	 * DISPLAY of a screen or control: DISPLAY ... END-DISPLAY.
	 */
	public class Display {
		private final BaseGUIControl c;
		private final DisplayWindow w;

		Display(BaseGUIControl c, DisplayWindow w) {
			this.c = c;
			this.w = w;
		}

		public void endDisplay() {
			if (w == null) {
				throw new VelteraRuntimeException(3, "no window to display " + c.name);
			}
			if (!windows.contains(w)) {
				windows.add(w);
			}
			try {
				c.display(w, w.container);
			} catch (IOException e) {
				throw failed(e);
			}
		}
	}

	public Display display(BaseGUIControl c) {
		return new Display(c, current);
	}

	/**
	 * DISPLAY screen UPON handle: in the window (tool bar) of the handle.
	 */
	public Display display(BaseGUIControl c, CobolVar handle) {
		return new Display(c, (DisplayWindow) ((ObjectVar) handle).getId());
	}

	/**
	 * DISPLAY of a text: shown to the user in a message box.
	 */
	public void display(String text) {
		ScrFactory.getGUIMessageBox().setText(text).show(null);
	}

	/**
	 * DISPLAY of an item as text: the text is shown unless the display is invisible.
	 */
	public void display(ScrFactory.TerminalDisplay t) {
		if (t.visible) {
			display(t.value.toString());
		}
	}

	/**
	 * Shows menu handle (W$MENU) as the menu bar of the current window.
	 */
	public void showMenu(int handle) {
		try {
			current.container.setProp(0, BaseGUIControl.MENU, String.valueOf(handle), 0);
		} catch (IOException e) {
			throw failed(e);
		}
	}

	/**
	 * The control as it is displayed in the window of handle.
	 */
	public BaseGUIControl getControl(BaseGUIControl c, CobolVar handle) {
		return c;
	}

	/**
	 * MODIFY control: each property set is sent to the client; a property "giving" an item stores
	 * the client's answer (a new tree item) into it.
	 */
	public class Modify {
		private final BaseGUIControl c;
		private CobolVar giving;

		Modify(BaseGUIControl c) {
			this.c = c;
		}

		private RemoteContainer rc() {
			return c.control().container;
		}

		public Modify modifyProp(String prop, Object value) {
			try {
				String r = rc().setProp(c.control().id, BaseGUIControl.PROPS.get(prop), BaseGUIControl.text(value), c.item);
				if (giving != null) {
					BaseGUIControl.store(r, giving);
					giving = null;
				}
			} catch (IOException e) {
				throw failed(e);
			}
			return this;
		}

		public Modify modifyProp(CobolVar key, CobolVar scrCtl, CobolVar evStatus, Object unused, String prop, Object value) {
			return modifyProp(prop, value);
		}

		public Modify modifyPropGiving(String prop, CobolVar giving) {
			this.giving = giving;
			return this;
		}

		public Modify modifyUsing(CobolVar value, String table) {
			try {
				rc().setValue(c.control().id, BaseGUIControl.text(value));
			} catch (IOException e) {
				throw failed(e);
			}
			return this;
		}

		public Modify modifyEnabled(boolean enabled) {
			try {
				rc().setEnabled(c.control().id, enabled);
			} catch (IOException e) {
				throw failed(e);
			}
			return this;
		}

		public void endModify() {
		}
	}

	public Modify modifyControl(BaseGUIControl c) {
		return new Modify(c);
	}

	/**
	 * INQUIRE control: properties and value of the control (or of the item it names) into items.
	 */
	public class Inquire {
		private final BaseGUIControl c;

		Inquire(BaseGUIControl c) {
			this.c = c;
		}

		public Inquire getProp(String prop, CobolVar into) {
			try {
				BaseGUIControl.store(c.control().container.getProp(c.control().id, BaseGUIControl.PROPS.get(prop), c.item), into);
			} catch (IOException e) {
				throw failed(e);
			}
			return this;
		}

		public Inquire getUsing(CobolVar into, String table) {
			try {
				BaseGUIControl.store(c.control().container.getValue(c.control().id), into);
			} catch (IOException e) {
				throw failed(e);
			}
			return this;
		}

		public void endInquire() {
		}
	}

	public Inquire inquireControl(BaseGUIControl c) {
		return new Inquire(c);
	}

	/**
	 * ACCEPT screen: waits for the next action of the user in the current window (its tool bar
	 * and menus included).
	 */
	public RemoteRecordAccept accept(CobolVar key, CobolVar scrCtl, CobolVar evStatus, Object u1, Object u2, BaseGUIControl screen,
			boolean b1, Object u3, CobolRecordAccept previous, boolean b2) throws AcceptException {
		try {
			return current.container.accept();
		} catch (IOException | RuntimeException e) {
			throw new AcceptException(e);
		}
	}

	/**
	 * What the user did: an exception value (push button, menu item; closing the window is the
	 * setting quit_mode, the Delete key the setting key.delete, "exception=n") ends the ACCEPT; the event of a control runs its event procedure with the
	 * event in its status (type, item, action), and the procedure's EVENT-ACTION goes back to the
	 * control, which refuses the change when it is 4.
	 */
	public static CobolRecordAccept manageAccept(CobolVar key, CobolVar scrCtl, CobolVar evStatus, Object u1, CobolGUIEnvironment env,
			RemoteRecordAccept r, boolean b1, boolean b2) throws AcceptException {
		BaseGUIControl c = env.find(r.controlId);
		DisplayWindow w = c != null ? c.window : env.current;
		if (r.exception) {
			int value = r.exceptionValue;
			if (value == -1) {
				String q = Factory.acceptFromEnv("quit_mode");
				value = q == null ? 0 : Integer.parseInt(q.trim());
			} else if (value == -2) {
				String k = Factory.acceptFromEnv("key.delete");
				value = k != null && k.trim().startsWith("exception=") ? Integer.parseInt(k.trim().substring(10)) : 0;
			}
			return new CobolRecordAccept(value, value, r.controlId, w, (short) 0, 0, value != 0, value != 0);
		}
		if (c != null && c.eventProc != null) {
			byte[] m = c.eventStatus.getMemory();
			int o = c.eventStatus.getOffset();
			java.util.Arrays.fill(m, o, o + 25, (byte) 0);
			for (int i = 0; i < 4; i++) {
				m[o + i] = (byte) (r.eventType >> (24 - 8 * i));
			}
			for (int i = 0; i < 8; i++) {
				m[o + 16 + i] = (byte) ((long) r.data >> (56 - 8 * i));
			}
			c.eventProc.perform(c.procFrom, c.procTo);
			try {
				c.container.setProp(c.id, BaseGUIControl.ANSWER, String.valueOf(m[o + 24] & 0xFF), r.eventType);
			} catch (IOException e) {
				throw new AcceptException(e);
			}
		}
		return new CobolRecordAccept(0, 0, r.controlId, w, r.eventType, r.data, false, false);
	}

	private BaseGUIControl find(int id) {
		for (DisplayWindow w : windows) {
			BaseGUIControl c = w.controls.get(id);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/**
	 * EVENT-ACTION of the event status after an event, else 0.
	 */
	public int getEventActionOfEventStatus(CobolVar evStatus, CobolRecordAccept cr) {
		return cr.exception ? 0 : evStatus.getMemory()[evStatus.getOffset() + 24] & 0xFF;
	}

	/**
	 * The end of an ACCEPT: the values of the screen's controls go into their USING items.
	 */
	public void responseAccept(CobolVar key, CobolVar scrCtl, CobolVar evStatus, Object u1, CobolRecordAccept cr) {
		if (cr.terminate) {
			for (DisplayWindow w : windows) {
				for (BaseGUIControl c : w.controls.values()) {
					try {
						c.storeUsing();
					} catch (IOException e) {
						throw failed(e);
					}
				}
			}
		}
	}

	/**
	 * The exception value that ended the ACCEPT goes into the key status.
	 */
	public void manageAcceptException(CobolVar key, CobolVar scrCtl, CobolVar evStatus, Object u1, CobolRecordAccept cr, boolean b) {
		if (cr.exception) {
			key.set((long) cr.exceptionValue);
		}
	}

	public boolean isAcceptTerminated(CobolVar key, CobolVar scrCtl, CobolVar evStatus, Object u1, CobolRecordAccept cr, boolean b) {
		return cr.terminate;
	}
}
