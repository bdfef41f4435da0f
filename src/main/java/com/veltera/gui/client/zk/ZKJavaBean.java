/*
 * Wraps a ZK applet so it answers the AWT-style calls a desktop control gets: colours, size,
 * location, bounds and focus. Geometry is stored only as the component's "Npx" width, height, left
 * and top strings, and the getters parse those strings back, so a set followed by a get
 * round-trips through ZkUtility. Colours are kept in fields, and a background colour also rewrites
 * the inline style.
 */
package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import org.zkoss.zul.Applet;

/**
 * A Java bean embedded in the page as an applet from codebase; it gets the page's desktop id to
 * talk back (the runtime's stub objects it is given are not kept).
 */
public class ZKJavaBean extends Applet implements ZKConstants {
	private Color fg;
	private Color bg;

	public ZKJavaBean(String codebase, String desktopId, Object[] remoteStub) {
		setCodebase(codebase);
		setParam("desktopId", desktopId);
		// CSS left and top only place a positioned element, so the setLocation calls below depend
		// on this style.
		setStyle("position:absolute;");
	}

	public void setForeground(Color c) {
		fg = c;
	}

	public void setBackground(Color c) {
		bg = c;
		if (c != null) {
			// The whole style string is replaced, so position:absolute must be repeated; red gives
			// "position:absolute;background-color:#ff0000;". A null colour keeps the previous
			// style.
			setStyle("position:absolute;background-color:" + ZkUtility.intToStrHEX(c) + ";");
		}
	}

	public Color getForeground() {
		return fg;
	}

	public Color getBackground() {
		return bg;
	}

	public void setEnabled(boolean enabled) {
	}

	public boolean isEnabled() {
		return true;
	}

	public void requestFocus() {
		focus();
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
		// A width or height never set is null, which strSFXToInt reads as 0.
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
		return new Rectangle(ZkUtility.strSFXToInt(getLeft(), "px"), ZkUtility.strSFXToInt(getTop(), "px"),
				ZkUtility.strSFXToInt(getWidth(), "px"), ZkUtility.strSFXToInt(getHeight(), "px"));
	}
}
