/*
 * Absolutely positioned ZK div that draws a 2px groove line along its top edge, or along its left
 * edge when vertical, in the foreground colour over an optional background. Colour setters rebuild
 * the whole inline style, while geometry is written to and read back from the div's left, top,
 * width and height as "px" strings.
 */
package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import org.zkoss.zul.Div;

/**
 * A bar: a horizontal or vertical line drawn in the foreground colour over the background.
 */
public class ZKBar extends Div implements ZKConstants {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private final int orientation;
	private Color fg = Color.GRAY;
	private Color bg;
	private boolean enabled = true;

	public ZKBar() {
		this(HORIZONTAL);
	}

	public ZKBar(int orientation) {
		this.orientation = orientation;
		renderStyle();
	}

	private void renderStyle() {
		// Any orientation other than VERTICAL, for example 5, draws the top border.
		String line = orientation == VERTICAL ? "border-left" : "border-top";
		// setStyle replaces the whole inline style, so the position, line and background are
		// always written together.
		setStyle("position:absolute;box-sizing:border-box;" + line + ":2px groove " + ZkUtility.intToStrHEX(fg) + ";"
				+ (bg != null ? "background-color:" + ZkUtility.intToStrHEX(bg) + ";" : ""));
	}

	public void setForeground(Color c) {
		// A null foreground is ignored and the previous colour stays, while a null background
		// removes the background rule.
		if (c != null) {
			fg = c;
			renderStyle();
		}
	}

	public void setBackground(Color c) {
		bg = c;
		renderStyle();
	}

	public Color getForeground() {
		return fg;
	}

	public Color getBackground() {
		return bg;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void requestFocus() {
	}

	public void setFont(Font font) {
	}

	public void setSize(int w, int h) {
		setWidth(ZkUtility.intToStrSFX(w, "px"));
		setHeight(ZkUtility.intToStrSFX(h, "px"));
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public Dimension getSize() {
		return new Dimension(ZkUtility.strSFXToInt(getWidth(), "px"), ZkUtility.strSFXToInt(getHeight(), "px"));
	}

	public void setLocation(int x, int y) {
		setLeft(ZkUtility.intToStrSFX(x, "px"));
		setTop(ZkUtility.intToStrSFX(y, "px"));
	}

	public void setBounds(int x, int y, int w, int h) {
		setLocation(x, y);
		setSize(w, h);
	}

	public Rectangle getBounds() {
		// Values are parsed back from the px strings, so they match whatever setLocation and
		// setSize last wrote.
		return new Rectangle(ZkUtility.strSFXToInt(getLeft(), "px"), ZkUtility.strSFXToInt(getTop(), "px"),
				ZkUtility.strSFXToInt(getWidth(), "px"), ZkUtility.strSFXToInt(getHeight(), "px"));
	}
}
