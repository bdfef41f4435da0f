package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.zkoss.image.AImage;

/**
 * Conversions between the values of the controls and those of the page's style.
 */
public class ZkUtility {
	/**
	 * The colour as "#rrggbb".
	 */
	public static String intToStrHEX(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	public static String intToStrSFX(int value, String suffix) {
		return value + suffix;
	}

	/**
	 * The length in pixels.
	 */
	public static String intToStrSFX(int value) {
		return intToStrSFX(value, "px");
	}

	/**
	 * The number of a length such as "12px"; 0 when there is none.
	 */
	public static int strSFXToInt(String value, String suffix) {
		if (value == null) {
			return 0;
		}
		value = value.trim();
		if (value.endsWith(suffix)) {
			value = value.substring(0, value.length() - suffix.length());
		}
		try {
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The font as style: family, size in points, weight and posture. Java's logical families
	 * (SansSerif, Serif, Monospaced, Dialog, DialogInput) become the browser's generic ones, which
	 * also stand behind every other family.
	 */
	public static String fontToStr(Font f) {
		return "font-family:" + cssFamily(f.getFamily()) + ";font-size:" + f.getSize() + "pt;font-weight:"
				+ (f.isBold() ? "bold" : "normal") + ";font-style:" + (f.isItalic() ? "italic" : "normal") + ";";
	}

	static String cssFamily(String family) {
		switch (family) {
		case "SansSerif":
		case "Dialog":
			return "sans-serif";
		case "Serif":
			return "serif";
		case "Monospaced":
		case "DialogInput":
			return "monospace";
		default:
			return "'" + family + "',sans-serif";
		}
	}

	/**
	 * The image as PNG for the page.
	 */
	public static AImage imageAwtToZk(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new AImage("image.png", out.toByteArray());
	}

	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		BufferedImage b = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = b.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return b;
	}
}
