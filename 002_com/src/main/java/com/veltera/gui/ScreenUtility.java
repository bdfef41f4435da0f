package com.veltera.gui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The GUI's helpers for a program; setGuiFactory connects the run to its GUI client, which comes
 * with the GUI.
 */
public class ScreenUtility {
	public static void setGuiFactory() {
	}

	/**
	 * Takes the mnemonic marker out of a title: "&x" marks x as the key letter, "&&" stands for
	 * "&". Gives the index of the key letter in the text left, or -1.
	 */
	public static int getMnemonicIdx(StringBuffer title) {
		int idx = -1;
		for (int i = 0; i < title.length() - 1; i++) {
			if (title.charAt(i) == '&') {
				title.deleteCharAt(i);
				if (title.charAt(i) != '&' && idx < 0) {
					idx = i;
				}
			}
		}
		return idx;
	}

	/**
	 * The text without its trailing spaces; null stays null.
	 */
	public static String rightTrim(String s) {
		if (s == null) {
			return null;
		}
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ') {
			end--;
		}
		return s.substring(0, end);
	}

	/**
	 * Frame n (from 1) of a strip of frames w wide side by side; w of 0 or less takes the whole
	 * width, h of 0 or less the whole height. Null when the strip has no such frame.
	 */
	public static Image getImage(int w, int h, Image strip, int n) {
		if (strip == null || n < 1) {
			return null;
		}
		int width = strip.getWidth(null), height = strip.getHeight(null);
		int fw = w > 0 ? Math.min(w, width) : width;
		int fh = h > 0 ? Math.min(h, height) : height;
		int x = (n - 1) * fw;
		if (x + fw > width || fh <= 0) {
			return null;
		}
		BufferedImage frame = new BufferedImage(fw, fh, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = frame.createGraphics();
		g.drawImage(strip, 0, 0, fw, fh, x, 0, x + fw, fh, null);
		g.dispose();
		return frame;
	}
}
