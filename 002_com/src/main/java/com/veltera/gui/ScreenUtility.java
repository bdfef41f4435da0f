package com.veltera.gui;

/**
 * The GUI's helpers for a program; setGuiFactory connects the run to its GUI client, which comes
 * with the GUI.
 */
public class ScreenUtility {
	public static void setGuiFactory() {
	}
}
