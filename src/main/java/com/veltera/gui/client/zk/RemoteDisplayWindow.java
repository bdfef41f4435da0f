package com.veltera.gui.client.zk;

import com.veltera.gui.RemoteContainer;
import com.veltera.gui.RemoteRecordAccept;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Div;
import org.zkoss.zul.Menubar;
import org.zkoss.zul.Window;

/**
 * A graphical window of the program on the page (or, with the TOOLBAR flag, the tool bar of the
 * window opened last). It makes the controls the runtime declares and queues the user's actions
 * (of its controls, tool bar and menus) for accept. The program's thread holds the desktop while
 * it runs and lets it go while accept waits; another thread (a bitmap's timer) activates it
 * around its changes through enableDesktop/disableDesktop.
 */
public class RemoteDisplayWindow implements RemoteContainer, BorderedFrame {
	public static final int CELL_WIDTH = 8, CELL_HEIGHT = 16;
	public static final int TOOLBAR = 1;
	/** The window opened last per client: a tool bar goes into it. */
	private static final Map<GuiFactoryImpl, RemoteDisplayWindow> current = new ConcurrentHashMap<>();
	private final GuiFactoryImpl gf;
	private final BlockingQueue<RemoteRecordAccept> events;
	private final int objid;
	private final Map<Integer, RemoteBaseGUIControl> controls = new HashMap<>();
	private Window window;
	private Div area, toolbar;
	private volatile Thread owner;
	private int activations;
	private LocalFontCmp font;
	private ZKScaleLayout layout;

	public RemoteDisplayWindow(GuiFactoryImpl gf, com.veltera.gui.Events ev, int objid, int pflag) {
		this.gf = gf;
		this.objid = objid;
		enableDesktop();
		try {
			if ((pflag & TOOLBAR) != 0) {
				RemoteDisplayWindow main = current.get(gf);
				events = main.events;
				area = new Div();
				area.setSclass("veltera_toolbar");
				area.setStyle("position:relative;height:" + (2 * CELL_HEIGHT) + "px");
				main.toolbar.appendChild(area);
				window = main.window;
			} else {
				events = new LinkedBlockingQueue<>();
				window = new Window();
				window.setSclass("veltera_window");
				window.setBorder("normal");
				window.setClosable(true);
				toolbar = new Div();
				area = new Div();
				area.setStyle("position:relative");
				window.appendChild(toolbar);
				window.appendChild(area);
				// closing the window is the exception of quit_mode, the same as the menu's Exit
				window.addEventListener(Events.ON_CLOSE, new EventListener<Event>() {
					public void onEvent(Event event) {
						event.stopPropagation();
						sendEvent(new RemoteRecordAccept(0, -1, (short) 0));
					}
				});
				window.setPage(gf.getPage());
				current.put(gf, this);
			}
		} finally {
			disableDesktop();
		}
	}

	public GuiFactoryImpl getGuiFactory() {
		return gf;
	}

	public int getControlInfo() {
		return objid;
	}

	Component getContainer() {
		return area;
	}

	/**
	 * Activates the desktop for the program's thread; a request thread of ZK has it already, and
	 * a thread that activated it counts nested calls.
	 */
	public void enableDesktop() {
		if (owner == Thread.currentThread()) {
			activations++;
		} else if (activate(gf.getDesktop())) {
			owner = Thread.currentThread();
			activations = 1;
		}
	}

	public void disableDesktop() {
		if (owner == Thread.currentThread() && --activations == 0) {
			owner = null;
			Executions.deactivate(gf.getDesktop());
		}
	}

	/**
	 * Activates desktop d unless this thread is already in an execution of it; true when it did.
	 */
	static boolean activate(Desktop d) {
		if (Executions.getCurrent() != null) {
			return false;
		}
		try {
			Executions.activate(d);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The font of the window's controls (property 24 of the window, "name-size"), else the
	 * client's sans serif of 12 points.
	 */
	LocalFontCmp getFont() {
		if (font == null) {
			font = newFont("SansSerif", 12);
		}
		return font;
	}

	private LocalFontCmp newFont(String name, float size) {
		try {
			return (LocalFontCmp) gf.getFont(name, java.awt.Font.PLAIN, size, false);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	void sendEvent(RemoteRecordAccept e) {
		events.add(e);
	}

	/**
	 * The window opened last of client gf, where its menus send their items.
	 */
	static RemoteDisplayWindow getCurrent(GuiFactoryImpl gf) {
		return current.get(gf);
	}

	public int getTheObjectId() {
		return objid;
	}

	public RemoteRecordAccept accept() {
		return take(gf, events);
	}

	/**
	 * The next element of queue q; the desktop is let go while it waits, so that the browser's
	 * requests are served.
	 */
	static <T> T take(GuiFactoryImpl gf, BlockingQueue<T> q) {
		boolean held = Executions.getCurrent() != null;
		if (held) {
			Executions.deactivate(gf.getDesktop());
		}
		try {
			return q.take();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} finally {
			if (held) {
				activate(gf.getDesktop());
			}
		}
	}

	/**
	 * A control placed or resized: the layout takes its new bounds as the ones to scale.
	 */
	void controlResized(RemoteBaseGUIControl c) {
		if (layout != null) {
			layout.addLayoutComponent(c, new ZKVelteraLayout.LayoutData(c, layout.getDefaultLayoutData(c.getType().replace("-", ""))));
		}
	}

	public boolean isDestroyed() {
		return window.getPage() == null;
	}

	/**
	 * The size of the window on the page.
	 */
	public java.awt.Dimension getSize() {
		return new java.awt.Dimension(ZkUtility.strSFXToInt(window.getWidth(), "px"), ZkUtility.strSFXToInt(window.getHeight(), "px"));
	}

	private RemoteBaseGUIControl newControl(String type) {
		switch (type) {
		case "label": return new RemoteLabel(gf);
		case "entry-field": return new RemoteEntryField(gf);
		case "push-button": return new RemotePushButton(gf);
		case "check-box": return new RemoteCheckBox(gf);
		case "combo-box": return new RemoteComboBox(gf);
		case "frame": return new RemoteFrame(gf);
		case "bar": return new RemoteBar(gf);
		case "tab-control": return new RemoteTab(gf);
		case "tree-view": return new RemoteTreeView(gf);
		case "bitmap": return new RemoteBitmap(gf);
		case "grid": return new RemoteGrid(gf);
		default: throw new IllegalArgumentException("control type " + type);
		}
	}

	public void addControl(int id, int parentId, String type, int style) {
		enableDesktop();
		try {
			RemoteBaseGUIControl c = newControl(type);
			c.id = id;
			c.parentWindow = this;
			c.parent = controls.get(parentId);
			c.setStyle(style, true);
			c.initialize();
			controls.put(id, c);
		} finally {
			disableDesktop();
		}
	}

	public void setBounds(int id, float line, float col, float lines, float size, boolean cells) {
		enableDesktop();
		try {
			if (id == 0) {
				window.setWidth(Math.round(size * CELL_WIDTH) + 12 + "px");
				window.setHeight(Math.round((lines + 8) * CELL_HEIGHT) + "px");
				area.setHeight(Math.round(lines * CELL_HEIGHT) + "px");
				return;
			}
			RemoteBaseGUIControl c = controls.get(id);
			float w = size > 0 ? size : c.getDefaultWidth(), h = lines > 0 ? lines : c.getDefaultHeight();
			c.setBounds(Math.round((col - 1) * CELL_WIDTH), Math.round((line - 1) * CELL_HEIGHT),
				cells ? c.getGUIControlWidth(w) : Math.round(w), cells ? c.getGUIControlHeight(h) : Math.round(h));
			c.setVisible(true);
			controlResized(c);
		} finally {
			disableDesktop();
		}
	}

	public void setTitle(int id, String title) {
		enableDesktop();
		try {
			if (id == 0) {
				window.setTitle(title);
			} else {
				controls.get(id).setTitle(title);
			}
		} finally {
			disableDesktop();
		}
	}

	/**
	 * Property key of control id; on the window (id 0) key 21 shows the menu bar of the menu
	 * handle value, key 24 sets the font of its controls ("Verdana-08"), key 25 the layout
	 * manager: with "LM-SCALE" the user may resize the window and its controls scale with it.
	 */
	public String setProp(int id, int key, String value, int item) {
		enableDesktop();
		try {
			if (id == 0) {
				if (key == 21) {
					Menubar bar = RemoteMenuManager.get(gf).getMenubar(Integer.parseInt(value.trim()));
					bar.setParent(null);
					window.insertBefore(bar, toolbar);
					return "1";
				}
				if (key == 25) {
					if (value.trim().equals("LM-SCALE")) {
						layout = new ZKScaleLayout(this, null);
						window.setSizable(true);
						window.addEventListener(Events.ON_SIZE, e -> layout.layoutContainer(getSize()));
					}
					return "1";
				}
				if (key == 24) {
					int dash = value.trim().lastIndexOf('-');
					font = newFont(value.trim().substring(0, dash), Float.parseFloat(value.trim().substring(dash + 1)));
					return "1";
				}
				return "0";
			}
			return controls.get(id).setProp(key, value, item);
		} finally {
			disableDesktop();
		}
	}

	public String getProp(int id, int key, int item) {
		enableDesktop();
		try {
			return controls.get(id).getProp(key, item);
		} finally {
			disableDesktop();
		}
	}

	public void setValue(int id, String value) {
		enableDesktop();
		try {
			controls.get(id).setValue(value);
		} finally {
			disableDesktop();
		}
	}

	public String getValue(int id) {
		enableDesktop();
		try {
			return controls.get(id).getValue();
		} finally {
			disableDesktop();
		}
	}

	public void setEnabled(int id, boolean enabled) {
		enableDesktop();
		try {
			controls.get(id).setEnabled(enabled);
		} finally {
			disableDesktop();
		}
	}

	public void show() {
		enableDesktop();
		try {
			window.setVisible(true);
		} finally {
			disableDesktop();
		}
	}
}
