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
	 * Frame frameNo (from 1) of a strip of frames w pixels wide (the whole strip when w is 0 or
	 * less), h pixels high; null when there is no strip or no such frame.
	 */
	public static Image getImage(int w, int h, Image strip, int frameNo) {
		if (strip == null) {
			return null;
		}
		BufferedImage b = toBufferedImage(strip);
		if (w <= 0 || w > b.getWidth()) {
			w = b.getWidth();
		}
		h = h <= 0 || h > b.getHeight() ? b.getHeight() : h;
		int x = (Math.max(frameNo, 1) - 1) * w;
		return x + w > b.getWidth() ? null : b.getSubimage(x, 0, w, h);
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

	/**
	 * Takes the mnemonic marker "&" out of the title in sb ("&&" stands for "&") and gives the
	 * index of the letter it marked, or -1.
	 */
	public static int getMnemonicIdx(StringBuffer sb) {
		int idx = -1;
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == '&') {
				sb.deleteCharAt(i);
				if (i < sb.length() && sb.charAt(i) != '&' && idx < 0) {
					idx = i;
				}
			}
		}
		return idx;
	}

	/**
	 * s without its trailing spaces.
	 */
	public static String rightTrim(String s) {
		if (s == null) {
			return null;
		}
		int n = s.length();
		while (n > 0 && s.charAt(n - 1) == ' ') {
			n--;
		}
		return s.substring(0, n);
	}
}
