package com.veltera.gui;

import com.veltera.gui.client.AppFactoryImpl;
import com.veltera.rts.VelteraSystem;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The GUI's helpers for a program and its client: the run unit's GUI client (the AppFactory of
 * the thread), frames of a bitmap strip, transparency and scaling of images, titles.
 */
public class ScreenUtility {
	/**
	 * Connects the run to its GUI client: the one the launcher gave the thread (a page of the web
	 * client), else the one the settings name (AppFactoryImpl).
	 */
	public static void setGuiFactory() {
		if (VelteraSystem.get(AppFactory.class) == null) {
			VelteraSystem.set(AppFactory.class, new AppFactoryImpl());
		}
	}

	/**
	 * The GUI client of the run unit, null when the run has none.
	 */
	public static GuiFactory getGuiFactory() {
		AppFactory af = (AppFactory) VelteraSystem.get(AppFactory.class);
		return af == null ? null : af.newGuiFactory();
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

	/**
	 * A copy of image where the pixels of color rgb are transparent.
	 */
	public static Image makeColorTransparent(Image image, int rgb) {
		BufferedImage src = toBufferedImage(image);
		BufferedImage b = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < src.getWidth(); x++) {
				int p = src.getRGB(x, y);
				b.setRGB(x, y, (p & 0xFFFFFF) == (rgb & 0xFFFFFF) ? 0 : p);
			}
		}
		return b;
	}

	/**
	 * image scaled to w by h: smooth when best, else fast.
	 */
	public static Image scale(Image image, int w, int h, int algo, int method, boolean best) {
		if (image == null || w <= 0 || h <= 0) {
			return image;
		}
		return toBufferedImage(image.getScaledInstance(w, h, best ? Image.SCALE_SMOOTH : Image.SCALE_FAST));
	}

	private static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		BufferedImage b = new BufferedImage(Math.max(image.getWidth(null), 1), Math.max(image.getHeight(null), 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = b.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return b;
	}
}
