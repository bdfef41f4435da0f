package com.veltera.gui.client;

import java.awt.Color;

/**
 * The colours of the screens by number: the sixteen standard ones (black, blue, green, cyan,
 * red, magenta, brown, white, then their high intensities), which the program may redefine.
 */
public class RemotePalette {
	private final Color[] colors = {
		Color.BLACK, new Color(0, 0, 128), new Color(0, 128, 0), new Color(0, 128, 128),
		new Color(128, 0, 0), new Color(128, 0, 128), new Color(128, 128, 0), new Color(192, 192, 192),
		new Color(128, 128, 128), Color.BLUE, Color.GREEN, Color.CYAN,
		Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE
	};

	/**
	 * The colour of index 0-15; another index gives null.
	 */
	public synchronized Color getDefaultColor(int idx) {
		return idx >= 0 && idx < colors.length ? colors[idx] : null;
	}

	public synchronized boolean setColor(int idx, Color c) {
		if (idx < 0 || idx >= colors.length) {
			return false;
		}
		colors[idx] = c;
		return true;
	}

	public int getNumColors() {
		return colors.length;
	}
}
