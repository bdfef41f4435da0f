package com.veltera.gui.client;

import com.veltera.gui.DescribeFont;
import com.veltera.gui.RemoteFontComponent;

import java.io.IOException;

/**
 * A font of the GUI client, held in the client's id table; the client's own kind measures it.
 */
public abstract class LocalFontCmp implements RemoteFontComponent {
	private int id;

	public int getTheObjectId() {
		return id;
	}

	public void setTheObjectId(int id) {
		this.id = id;
	}

	public void destroy() {
	}

	public DescribeFont getDescribeFont() throws IOException {
		return new DescribeFont(id, getFamily(), getName(), getStyle(), getSize(), getHeight(), getAttributes(),
				isBold(), isItalic(), isFixedPitch());
	}
}
