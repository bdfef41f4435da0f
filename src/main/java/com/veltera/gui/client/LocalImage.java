package com.veltera.gui.client;

import com.veltera.gui.RemoteImage;

import java.awt.Image;

/**
 * An image loaded on the GUI client, held in the client's id table.
 */
public class LocalImage implements RemoteImage {
	private final Image image;
	private int id;

	public LocalImage(Image image, int type) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public int getTheObjectId() {
		return id;
	}

	public void setTheObjectId(int id) {
		this.id = id;
	}
}
