/*
 * Shows a message in a ZK window on the page and lets the program wait for the button pressed.
 * show builds the window, and accept then waits on a queue that each button's click handler fills,
 * so show must come before accept. The control, bounds, property and value methods of
 * RemoteContainer do nothing here.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.RemoteContainer;
import com.veltera.gui.RemoteRecordAccept;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Button;
import org.zkoss.zul.Div;
import org.zkoss.zul.Label;
import org.zkoss.zul.Window;

/**
 * A message box on the page: its icon (type 1 information, 2 warning, 3 error), text and buttons
 * (1 OK, 2 Yes No, 3 OK Cancel, 4 Yes No Cancel). accept gives the button pressed as the
 * exception value: 1 OK or Yes, 2 No, 3 Cancel.
 */
public class RemoteMessageBox implements RemoteContainer {
	/**
	 * Indexed by type: type 0, or any type outside 1..3, gets no icon class.
	 */
	private static final String[] ICONS = {"", "z-messagebox-icon z-messagebox-information", "z-messagebox-icon z-messagebox-exclamation", "z-messagebox-icon z-messagebox-error"};
	private final GuiFactoryImpl gf;
	private final int type, buttons;
	private final String title, msg;
	/**
	 * Each click adds one response, and accept takes it from here through
	 * RemoteDisplayWindow.take.
	 */
	private final BlockingQueue<RemoteRecordAccept> answer = new LinkedBlockingQueue<>();
	private Window window;

	public RemoteMessageBox(GuiFactoryImpl gf, int type, int buttons, String title, String msg) {
		this.gf = gf;
		this.type = type;
		this.buttons = buttons;
		this.title = title;
		this.msg = msg;
	}

	public int getTheObjectId() {
		return 0;
	}

	public void show() {
		// The desktop is activated so components can be changed from outside a ZK event. The
		// finally block deactivates it only if activate reports that it did so.
		boolean a = RemoteDisplayWindow.activate(gf.getDesktop());
		try {
			window = new Window(title, "normal", false);
			window.setSclass("veltera_messagebox");
			Div icon = new Div();
			icon.setSclass(type > 0 && type < ICONS.length ? ICONS[type] : "");
			window.appendChild(icon);
			Label text = new Label(msg);
			text.setPre(true);
			window.appendChild(text);
			Div row = new Div();
			row.setStyle("text-align:center;margin-top:8px");
			window.appendChild(row);
			// Any buttons value not listed, such as 0 or 5, gives a single OK.
			switch (buttons) {
			case 2:
				button(row, "Yes", 1);
				button(row, "No", 2);
				break;
			case 3:
				button(row, "OK", 1);
				button(row, "Cancel", 3);
				break;
			case 4:
				button(row, "Yes", 1);
				button(row, "No", 2);
				button(row, "Cancel", 3);
				break;
			default:
				button(row, "OK", 1);
			}
			window.setPage(gf.getPage());
			window.setPosition("center");
			window.setMode(Window.HIGHLIGHTED);
		} finally {
			if (a) {
				org.zkoss.zk.ui.Executions.deactivate(gf.getDesktop());
			}
		}
	}

	private void button(Div row, String label, int response) {
		Button b = new Button(label);
		b.addEventListener(Events.ON_CLICK, e -> {
			// Detaches the window, then hands the response to accept as an exception value with
			// control id 0.
			window.detach();
			answer.add(new RemoteRecordAccept(0, response, (short) 0));
		});
		row.appendChild(b);
	}

	public RemoteRecordAccept accept() {
		return RemoteDisplayWindow.take(gf, answer);
	}

	public void addControl(int id, int parentId, String type, int style) {
	}

	public void setBounds(int id, float line, float col, float lines, float size, boolean cells) {
	}

	public void setTitle(int id, String title) {
	}

	public String setProp(int id, int key, String value, int item) {
		return "0";
	}

	public String getProp(int id, int key, int item) {
		return null;
	}

	public void setValue(int id, String value) {
	}

	public String getValue(int id) {
		return null;
	}

	public void setEnabled(int id, boolean enabled) {
	}
}
