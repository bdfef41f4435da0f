package com.veltera.gui.server;

import com.veltera.gui.RemoteContainer;
import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A control or group of a screen, as the program declares it (ScrFactory's builders end with
 * endDeclaration) and as it is shown: once displayed it has the id its window's client knows it
 * by. A group (type null) holds controls. at(item) names an item of the control (a tree item).
 */
public class BaseGUIControl {
	/** The number the client knows a property by. */
	static final Map<String, Integer> PROPS = new HashMap<>();
	/** The bit the client knows a style by. */
	static final Map<String, Integer> STYLES = new HashMap<>();
	static {
		String[] p = {"ITEM-TO-ADD", "ITEM-TO-DELETE", "PARENT", "HIDDEN-DATA", "HAS-CHILDREN", "MASS-UPDATE", "NEXT-ITEM",
			"ITEM-TEXT", "BITMAP-END", "ACTION", "TAB-TO-ADD", "BITMAP-NUMBER", "TAB-TO-DELETE", "BITMAP-HANDLE",
			"EXCEPTION-VALUE", "MAX-TEXT", "BITMAP-START", "BITMAP-TIMER", "TITLE-POSITION", "SHADING"};
		for (int i = 0; i < p.length; i++) {
			PROPS.put(p[i], i + 1);
		}
		PROPS.put("TRANSPARENT-COLOR", 242);
		PROPS.put("BITMAP-SCALE", 295);
		String[] s = {"OVERLAPPED", "BITMAP", "SELF-ACT", "LINES-AT-ROOT", "LOWERED", "3-D", "AUTO-SPIN", "NUMERIC",
			"RIGHT", "MULTILINE", "DROP-LIST"};
		for (int i = 0; i < s.length; i++) {
			STYLES.put(s[i], 1 << i);
		}
	}
	static final int MENU = 21, ANSWER = 23, FONT = 24, LAYOUT = 25;

	final String name, type;
	final BaseGUIControl parent;
	final List<BaseGUIControl> children = new ArrayList<>();
	private int style;
	private float line, col, lines, size, colAdd = -1;
	private boolean linesInCell, sizesInCell;
	private CobolVar title, menu, enabled, using;
	private final List<Object[]> props = new ArrayList<>();
	VelteraCall eventProc;
	int procFrom, procTo;
	CobolVar eventStatus;
	/** Once displayed: its id, and the window and client container it is in. */
	int id;
	DisplayWindow window;
	RemoteContainer container;
	/** The item of the control this one names (at), else 0. */
	final int item;
	private final BaseGUIControl of;

	BaseGUIControl(String name, String type, BaseGUIControl parent) {
		this.name = name;
		this.type = type;
		this.parent = parent;
		this.item = 0;
		this.of = null;
	}

	private BaseGUIControl(BaseGUIControl of, int item) {
		this.name = of.name;
		this.type = of.type;
		this.parent = of.parent;
		this.item = item;
		this.of = of;
	}

	/**
	 * The control itself, for one named by at.
	 */
	BaseGUIControl control() {
		return of != null ? of : this;
	}

	/**
	 * Item item of this control (a tree item handle).
	 */
	public BaseGUIControl at(int item) {
		return new BaseGUIControl(control(), item);
	}

	public BaseGUIControl setStyle(String s) {
		style |= STYLES.getOrDefault(s, 0);
		return this;
	}

	public BaseGUIControl setSize(float lines, float size) {
		this.lines = lines;
		this.size = size;
		return this;
	}

	public BaseGUIControl setSizes(float size) {
		this.size = size;
		return this;
	}

	public BaseGUIControl setLines(float lines) {
		this.lines = lines;
		return this;
	}

	public BaseGUIControl setAtLine(float line) {
		this.line = line;
		return this;
	}

	public BaseGUIControl setAtColumn(float col) {
		this.col = col;
		return this;
	}

	/**
	 * COLUMN PLUS n: n columns past the end of the control declared before in the group.
	 */
	public BaseGUIControl addColumn(float n) {
		colAdd = n;
		return this;
	}

	public BaseGUIControl setLinesInCell(boolean b) {
		linesInCell = b;
		return this;
	}

	public BaseGUIControl setSizesInCell(boolean b) {
		sizesInCell = b;
		return this;
	}

	public BaseGUIControl setTitle(CobolVar title) {
		this.title = title;
		return this;
	}

	/**
	 * PROMPT shows the empty positions of a text screen's field; a graphical control draws its own.
	 */
	public BaseGUIControl setPrompt(boolean prompt) {
		return this;
	}

	/**
	 * The color of a control comes from its style sheet on the web client.
	 */
	public BaseGUIControl setColor(int color) {
		return this;
	}

	/**
	 * A property with its value: a data item, an ECV evaluated at each display, or a text. The
	 * same property given twice is sent twice.
	 */
	public BaseGUIControl setProp(String prop, Object value) {
		props.add(new Object[] {prop, value});
		return this;
	}

	public BaseGUIControl setMenu(CobolVar menu) {
		this.menu = menu;
		return this;
	}

	/**
	 * The events of the control run paragraphs from to to of program p, with the event status in
	 * status.
	 */
	public BaseGUIControl setEventProc(VelteraCall p, int from, int to, CobolVar status) {
		eventProc = p;
		procFrom = from;
		procTo = to;
		eventStatus = status;
		return this;
	}

	/**
	 * ENABLED item: the control is enabled while the item is not zero, at each display.
	 */
	public BaseGUIControl setEnabled(CobolVar enabled) {
		this.enabled = enabled;
		return this;
	}

	public BaseGUIControl setUsing(CobolVar using, String table) {
		this.using = using;
		return this;
	}

	public BaseGUIControl endDeclaration() {
		if (parent != null) {
			if (colAdd >= 0 && !parent.children.isEmpty()) {
				BaseGUIControl prev = parent.children.get(parent.children.size() - 1);
				col = prev.col + (prev.sizesInCell ? prev.size : prev.size / 8) + colAdd - 1;
			}
			parent.children.add(this);
		}
		return this;
	}

	/**
	 * A value as the client takes it: a number without its leading zeros, else the text.
	 */
	static String text(Object v) {
		if (v instanceof ECV) {
			v = ((ECV) v).ieval();
		}
		if (v instanceof NumericVar) {
			return String.valueOf(((NumericVar) v).tolong());
		}
		return v == null ? "" : v.toString();
	}

	/**
	 * Stores what the client gives into item v.
	 */
	static void store(String value, CobolVar v) {
		if (v instanceof NumericVar) {
			String s = value == null ? "" : value.trim();
			v.set(s.matches("-?[0-9]+") ? Long.parseLong(s) : 0L);
		} else {
			v.set(value == null ? "" : value);
		}
	}

	/**
	 * Shows the control (its controls, for a group) in container c of window w: the first time
	 * it is made there, then its value and enabled state are shown again.
	 */
	void display(DisplayWindow w, RemoteContainer c) throws IOException {
		boolean on = enabled == null || enabled.tolong() != 0;
		if (type == null) {
			for (BaseGUIControl child : children) {
				child.display(w, c);
			}
			return;
		}
		if (container != c) {
			window = w;
			container = c;
			id = w.register(this);
			c.addControl(id, 0, type, style);
			if (title != null) {
				c.setTitle(id, title.toString());
			}
			c.setBounds(id, line, col, lines, size, sizesInCell || linesInCell || size == 0 && lines == 0);
			for (Object[] p : props) {
				Integer key = PROPS.get(p[0]);
				if (key != null) {
					c.setProp(id, key, text(p[1]), 0);
				}
			}
			if (menu != null) {
				c.setProp(id, MENU, text(menu), 0);
			}
		}
		if (using != null) {
			c.setValue(id, text(using));
		}
		c.setEnabled(id, on);
	}

	/**
	 * Stores the value of the control (of its input controls, for a group) into its USING item.
	 */
	void storeUsing() throws IOException {
		for (BaseGUIControl child : children) {
			child.storeUsing();
		}
		if (using != null && container != null) {
			store(container.getValue(id), using);
		}
	}

	/**
	 * The control of id among this group's.
	 */
	BaseGUIControl find(int id) {
		if (this.id == id && type != null) {
			return this;
		}
		for (BaseGUIControl child : children) {
			BaseGUIControl f = child.find(id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
