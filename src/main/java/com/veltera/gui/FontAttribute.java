package com.veltera.gui;

import java.awt.font.TextAttribute;

/**
 * The keys and values of a font's attribute table, those of java.awt.Font.
 */
public class FontAttribute {
	public static final TextAttribute FAMILY = TextAttribute.FAMILY;
	public static final TextAttribute SIZE = TextAttribute.SIZE;
	public static final TextAttribute WEIGHT = TextAttribute.WEIGHT;
	public static final Float WEIGHT_BOLD = TextAttribute.WEIGHT_BOLD;
	public static final TextAttribute POSTURE = TextAttribute.POSTURE;
	public static final Float POSTURE_OBLIQUE = TextAttribute.POSTURE_OBLIQUE;
}
