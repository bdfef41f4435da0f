package com.veltera.gui.client;

import java.awt.Window;

/**
 * Holds the keyboard of the GUI client back while the runtime waits (disable), and gives it back
 * (enable).
 */
public class KeyboardBuffer {
	private static Window disabledWindow;
	private static boolean disabled;

	public static synchronized void disable(Window w, int mode) {
		disabledWindow = w;
		disabled = true;
	}

	public static synchronized void enable(Window w) {
		disabledWindow = null;
		disabled = false;
	}
}
