package com.veltera.gui;

/**
 * A colour pair of a screen item: foreground and background palette numbers (-1 when not set)
 * with their intensities.
 */
public class ColorCmp {
	public static final int INTENSITY_NORMAL = 0;
	public static final int INTENSITY_HIGH = 1;

	private final int foreground;
	private final int background;
	private final int foreIntensity;
	private final int backIntensity;

	public ColorCmp(int foreground, int background, int foreIntensity, int backIntensity) {
		this.foreground = foreground;
		this.background = background;
		this.foreIntensity = foreIntensity;
		this.backIntensity = backIntensity;
	}

	public boolean isForegroundSet() {
		return foreground >= 0;
	}

	public boolean isBackgroundSet() {
		return background >= 0;
	}

	public int getForeground() {
		return foreground;
	}

	public int getBackground() {
		return background;
	}

	public int getForeIntensity() {
		return foreIntensity;
	}

	public int getBackIntensity() {
		return backIntensity;
	}

	/**
	 * The palette index of colour 0-7 at an intensity: high intensity takes the second eight.
	 */
	public static int getRealColor(int color, int intensity) {
		return intensity == INTENSITY_HIGH && color >= 0 && color < 8 ? color + 8 : color;
	}
}
