package com.veltera.debugger;

import javax.swing.JFrame;

/**
 * The graphical debugger's main window.
 */
public class GraphDebugger extends JFrame {

	private static final long serialVersionUID = 123L;

	public static boolean isWPDebugging() {
		return DebuggerInvoker.isWPRemoteDebugging();
	}

	public boolean getSettingDataHex() {
		return Settings.getDisplayHex();
	}

	public void setAccelerators() {
	}

	public String getDebugPanelInfoRow(int row) {
		return "";
	}
}
