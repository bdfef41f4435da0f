package com.veltera.gui.server;

/**
 * A layout manager of a window, named as the program names it ("LM-SCALE", "LM-RESIZE"): how
 * the window's controls follow when the user resizes it.
 */
public class LayoutCmp {
	private final String name;

	private LayoutCmp(String name) {
		this.name = name;
	}

	public static LayoutCmp getLayout(String name) {
		return new LayoutCmp(name);
	}

	public String getName() {
		return name;
	}
}
