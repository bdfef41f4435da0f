package com.veltera.gui.server;

import com.veltera.types.CobolVar;

/**
 * DISPLAY MESSAGE BOX. Until the GUI comes, the text goes to SYSERR.
 */
public class GUIMessageBox {
	private String text;

	public GUIMessageBox setText(String text) {
		this.text = text;
		return this;
	}

	public GUIMessageBox setIcon(CobolVar icon) {
		return this;
	}

	public void show(CobolVar response) {
		System.err.println(text);
	}
}
