/*
 * Pairs an AWT image with an optional ZK AImage built from raw bytes. The AImage stays null when
 * no bytes are given or they cannot be read.
 */
package com.veltera.gui.client.zk;

import java.awt.Image;
import java.io.IOException;

import org.zkoss.image.AImage;

public class LocalImage extends com.veltera.gui.client.LocalImage {

	private AImage theAImage;
	
	public LocalImage(Image image, int i, byte[] buff) {
		super(image, i);
		try {
			// The AImage gets an empty name; an IOException leaves theAImage null.
			theAImage = new AImage("", buff);
		} catch (IOException e) {
			
		}
	}
	
	public LocalImage(Image image, int i) {
		super(image, i);
	}

	public AImage getAImage() {
		return theAImage;
	}
}
