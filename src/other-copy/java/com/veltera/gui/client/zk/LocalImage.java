/*
 * Extends the client image with a ZK AImage built from the supplied encoded bytes, so ZK
 * components can display it.
 */
package com.veltera.gui.client.zk;

import java.awt.Image;
import java.io.IOException;

import org.zkoss.image.AImage;

public class LocalImage extends com.veltera.gui.client.LocalImage {

    private AImage theAImage;

    public LocalImage(Image img, int imgType, byte[] imgByteStream) {
	super(img, imgType);
	try {
	    // If decoding throws IOException, theAImage stays null.
	    theAImage = new AImage("", imgByteStream);
	} catch (IOException e) {
	}
    }

    public LocalImage(Image img, int imgType) {
	super(img, imgType);
    }

    /**
     * Returns null if the two-argument constructor was used.
     */
    public AImage getAImage() {
	return theAImage;
    }

}
