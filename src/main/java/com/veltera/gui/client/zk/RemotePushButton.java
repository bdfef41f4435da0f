/*
 * Wraps a ZKButton. setStyle must come before initialize, which reads the BITMAP bit and wires a
 * click to send this control's id and exception value to its parent window. Bounds, size and
 * enabled calls update the base fields and the button together.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.RemoteRecordAccept;

import java.awt.Image;

import org.zkoss.zk.ui.event.Events;

/**
 * A push button (a ZKButton): a click raises its exception value. With the BITMAP style it shows
 * its bitmap (BITMAP-HANDLE, property 14), its title as the tooltip unless TITLE-POSITION
 * (property 19) places it beside.
 */
public class RemotePushButton extends RemoteBaseGUIControl {
	private ZKButton button;
	private boolean bitmap;

	public RemotePushButton(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = button = new ZKButton(gf);
		button.setHasBitmap(bitmap);
		button.setSclass("veltera_button");
		button.setFont(parentWindow.getFont().getFont());
		// id and exceptionValue are read at click time, so a later change of exception value
		// applies.
		button.addEventListener(Events.ON_CLICK, e -> parentWindow.sendEvent(new RemoteRecordAccept(id, exceptionValue, (short) 0)));
		intInitialize();
	}

	public void setStyle(int style, boolean unset) {
		// Each call replaces the flag; all other style bits are ignored.
		bitmap = (style & 2) != 0;
	}

	public float getDefaultHeight() {
		return 1.5f;
	}

	public void setTitle(String title) {
		button.setTitle(title);
	}

	public String setProp(Integer K, String value, int flags) {
		switch (K.intValue()) {
		case 14: // bitmap handle
			// A value naming no image removes the button's image. Otherwise the image is shown at
			// its own pixel size.
			LocalImage img = (LocalImage) gf.getClient().getId(Integer.parseInt(value.trim()));
			if (img != null) {
				Image i = img.getImage();
				button.setImage(i, i.getWidth(null), i.getHeight(null), false);
			} else {
				button.setImage(null, 0, 0, true);
			}
			return "1";
		case 19: // title position
			button.setTitlePosition(Integer.parseInt(value.trim()));
			return "1";
		default:
			return super.setProp(K, value, flags);
		}
	}

	public void setBounds(int x, int y, int w, int h) {
		width = w;
		height = h;
		button.setBounds(x, y, w, h);
	}

	public void setSize(int w, int h, boolean keepRC) {
		width = w;
		height = h;
		button.setSize(w, h);
	}

	public void setEnabled(boolean b) {
		enabled = b;
		button.setEnabled(b);
	}

	public String getType() {
		return "push-button";
	}
}
