package com.veltera.gui.server;

/**
 * The screen state of a run unit; the GUI issue brings its members beyond the program name.
 */
public class CobolGUIEnvironment {
	private String progName;

	public void setProgName(String progName) {
		this.progName = progName;
	}
}
