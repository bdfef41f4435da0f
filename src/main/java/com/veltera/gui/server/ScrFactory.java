package com.veltera.gui.server;

import com.veltera.rts.VelteraSystem;
import com.veltera.types.CobolVar;

/**
 * Makes the screen objects of the run unit: its environment, the declarations of screens and
 * controls (each builder ends with endDeclaration), windows, tool bars and message boxes.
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

	/**
	 * A group of a screen (its controls follow), within parent or at the top.
	 */
	public static BaseGUIControl getControl(String name, BaseGUIControl parent, Object unused) {
		return new BaseGUIControl(name, null, parent);
	}

	public static BaseGUIControl getGUIPushButton(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "push-button", parent);
	}

	public static BaseGUIControl getGUIBar(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "bar", parent);
	}

	public static BaseGUIControl getGUITreeView(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "tree-view", parent);
	}

	public static BaseGUIControl getGUITab(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "tab-control", parent);
	}

	public static BaseGUIControl getGUIFrame(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "frame", parent);
	}

	public static BaseGUIControl getGUILabel(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "label", parent);
	}

	public static BaseGUIControl getGUIEntryField(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "entry-field", parent);
	}

	public static BaseGUIControl getGUICheckBox(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "check-box", parent);
	}

	public static BaseGUIControl getGUIComboBox(String name, BaseGUIControl parent) {
		return new BaseGUIControl(name, "combo-box", parent);
	}

	/**
	 * DISPLAY [STANDARD] GRAPHICAL WINDOW.
	 */
	public static DisplayWindow getGUIDisplayWindow(String kind) {
		return new DisplayWindow(getGUIEnviroment(), false);
	}

	/**
	 * DISPLAY TOOL-BAR of the current window.
	 */
	public static DisplayWindow getGUIDisplayToolBar() {
		return new DisplayWindow(getGUIEnviroment(), true);
	}

	/**
	 * DISPLAY of an item as text on a graphical window.
	 */
	public static TerminalDisplay getGUITerminalDisplay(CobolVar value) {
		return new TerminalDisplay(value);
	}

	public static class TerminalDisplay {
		final CobolVar value;
		boolean visible = true;

		TerminalDisplay(CobolVar value) {
			this.value = value;
		}

		public TerminalDisplay setVisible(boolean visible) {
			this.visible = visible;
			return this;
		}

		public TerminalDisplay setNoadvancing(boolean noAdvancing) {
			return this;
		}
	}
}
