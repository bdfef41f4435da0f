/*
 * Shows a bitmap control's picture as an absolutely placed ZK image. Its position and size live in
 * the component's left, top, width and height as pixel strings: setLocation and setSize write
 * them, and getSize and getBounds parse them back. setImage either uses content that is already
 * loaded or converts an AWT frame, and shows a broken-image picture if the conversion fails.
 * Colors, enabled state and the accept flags are only stored for callers to read.
 */
package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;

import org.zkoss.image.AImage;
import org.zkoss.zk.ui.Component;

/**
 * The image of a bitmap control: one frame of its strip, shown at its natural size or, with a
 * bitmap scale, stretched to the control.
 */
public class PicobolBmpLabel extends org.zkoss.zul.Image implements PicobolWidget {
	private boolean activeAccept;
	private boolean selfAct;
	private boolean enabled = true;
	private Color fg;
	private Color bg;

	/**
	 * Absolute positioning lets the left and top set by setLocation place the image within its
	 * container.
	 */
	public PicobolBmpLabel() {
		setStyle("position:absolute;");
	}

	public int intgetWidth() {
		return ZkUtility.strSFXToInt(getWidth(), "px");
	}

	public int intgetHeight() {
		return ZkUtility.strSFXToInt(getHeight(), "px");
	}

	/**
	 * Shows whole, the image as loaded, when it is given; else the frame.
	 */
	public void setImage(Image frame, AImage whole, Image wholeImage, int frameNo) {
		if (whole != null) {
			setContent(whole);
		} else {
			try {
				// The AWT frame is turned into a buffered image and then into ZK image content; an
				// IOException from that conversion shows the broken-image picture instead.
				setContent(ZkUtility.imageAwtToZk(ZkUtility.toBufferedImage(frame)));
			} catch (IOException e) {
				setBrokenImage();
			}
		}
	}

	public void setBrokenImage() {
		setSrc("/resource/images/broken.png");
	}

	/**
	 * Scale 0 shows the image at its size; 1 and 2 stretch it to the control.
	 */
	public void setBitmapScale(int scale, boolean bestQuality, Image original) {
		// The whole style is rebuilt, replacing any earlier one, and keeps position:absolute so
		// the bounds stay in effect; without bestQuality, pixelated rendering is added.
		setStyle("position:absolute;" + (scale == 0 ? "object-fit:none;object-position:0 0;" : "object-fit:fill;")
				+ (bestQuality ? "" : "image-rendering:pixelated;"));
	}

	public void setActiveAccept(boolean activeAccept) {
		this.activeAccept = activeAccept;
	}

	public boolean getActiveAccept() {
		return activeAccept;
	}

	public void setSelfAct(boolean selfAct) {
		this.selfAct = selfAct;
	}

	public boolean getSelfAct() {
		return selfAct;
	}

	public void setBackground(Color c) {
		bg = c;
	}

	public void setForeground(Color c) {
		fg = c;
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
		focus();
	}

	public void setSize(int w, int h) {
		setWidth(ZkUtility.intToStrSFX(w, "px"));
		setHeight(ZkUtility.intToStrSFX(h, "px"));
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public Dimension getSize() {
		// Both sizes are read back from the px strings that setSize wrote.
		return new Dimension(intgetWidth(), intgetHeight());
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
				intgetWidth(), intgetHeight());
	}

	public void setFont(Font font) {
	}

	public void setFontCmp(LocalFontCmp l) {
	}

	public Component getImageComponent() {
		return this;
	}

	public void destroy() {
		detach();
	}
}
