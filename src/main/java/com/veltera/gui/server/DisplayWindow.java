package com.veltera.gui.server;

import com.veltera.gui.Events;
import com.veltera.gui.GuiFactory;
import com.veltera.gui.RemoteContainer;
import com.veltera.gui.ScreenUtility;
import com.veltera.rts.Factory;
import com.veltera.rts.VelteraRuntimeException;
import com.veltera.types.CobolVar;
import com.veltera.types.ObjectVar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A window of the program's screens on its GUI client: DISPLAY GRAPHICAL WINDOW (getGUIDisplayWindow)
 * or DISPLAY TOOL-BAR (getGUIDisplayToolBar), declared with its size, title and options and opened
 * by endDisplay, its controls in the font of the setting font.default ("Verdana-08"). It holds the client's container and the controls displayed in it by id.
 */
public class DisplayWindow implements Events {
	private final CobolGUIEnvironment env;
	private final boolean toolbar;
	private float lines = 25, size = 80;
	String title = "";
	private CobolVar handle;
	private String layout;
	RemoteContainer container;
	final Map<Integer, BaseGUIControl> controls = new HashMap<>();

	DisplayWindow(CobolGUIEnvironment env, boolean toolbar) {
		this.env = env;
		this.toolbar = toolbar;
	}

	public DisplayWindow setGraphical(boolean graphical) {
		return this;
	}

	public DisplayWindow setSize(float lines, float size) {
		this.lines = lines;
		this.size = size;
		return this;
	}

	public DisplayWindow setTitle(CobolVar title) {
		this.title = title.toString().trim();
		return this;
	}

	/**
	 * Where the title stands in the title bar; the web client centres none.
	 */
	public DisplayWindow setTitlePosition(int position) {
		return this;
	}

	public DisplayWindow setBackLow(boolean backLow) {
		return this;
	}

	/**
	 * A web page's window always follows the page; its size below which it is not made smaller
	 * is its size.
	 */
	public DisplayWindow setResizable(boolean resizable) {
		return this;
	}

	public DisplayWindow setMinSize(CobolVar size) {
		return this;
	}

	public DisplayWindow setMinLines(CobolVar lines) {
		return this;
	}

	/**
	 * LAYOUT-MANAGER: how the controls follow when the user resizes the window (LM-SCALE).
	 */
	public DisplayWindow setLayoutManager(CobolVar layout) {
		this.layout = ((LayoutCmp) ((ObjectVar) layout).getId()).getName();
		return this;
	}

	/**
	 * HANDLE IN item: the item is set to the window.
	 */
	public DisplayWindow setHandle(CobolVar handle) {
		this.handle = handle;
		return this;
	}

	/**
	 * Opens the window on the client: it becomes the current window, where screens are displayed.
	 */
	public DisplayWindow endDisplay() {
		GuiFactory gf = ScreenUtility.getGuiFactory();
		if (gf == null) {
			throw new VelteraRuntimeException(3, "no GUI client: set vcobol.gui.factory, or run the program through JettyLauncher (PROGRAM=name)");
		}
		try {
			if (toolbar) {
				container = gf.getDisplayToolbar(this, env.nextId());
			} else {
				container = gf.getDisplayWindow(this, env.nextId());
				container.setBounds(0, 1, 1, lines, size, true);
				container.setTitle(0, title);
				if (layout != null) {
					container.setProp(0, BaseGUIControl.LAYOUT, layout, 0);
				}
				String font = Factory.acceptFromEnv("font.default");
				if (font != null && font.contains("-")) {
					container.setProp(0, BaseGUIControl.FONT, font, 0);
				}
				container.show();
				env.current = this;
			}
		} catch (IOException e) {
			throw new VelteraRuntimeException(3, e.toString());
		}
		if (handle != null) {
			((ObjectVar) handle).setId(this);
		}
		return this;
	}

	int register(BaseGUIControl c) {
		int id = env.nextId();
		controls.put(id, c);
		return id;
	}
}
