package com.veltera.gui;

/**
 * The GUI's helpers for a program; setGuiFactory connects the run to its GUI client, which comes
 * with the GUI.
 */
public class ScreenUtility {
	public static void setGuiFactory() {
	}

	/** s without its trailing blanks. */
	public static String rightTrim(String s) {
		int n = s.length();
		while (n > 0 && s.charAt(n - 1) == ' ')
			n--;
		return s.substring(0, n);
	}
}
