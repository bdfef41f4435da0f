package com.veltera.gui.server;

import com.veltera.rts.VelteraSystem;

/**
 * Makes the screen objects of the run unit.
 */
public class ScrFactory {
	public static synchronized CobolGUIEnvironment getGUIEnviroment() {
		CobolGUIEnvironment env = (CobolGUIEnvironment) VelteraSystem.get(CobolGUIEnvironment.class);
		if (env == null) {
			VelteraSystem.set(CobolGUIEnvironment.class, env = new CobolGUIEnvironment());
		}
		return env;
	}

	public static GUIMessageBox getGUIMessageBox() {
		return new GUIMessageBox();
	}
}
