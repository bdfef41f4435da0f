package com.veltera.gui;

import java.io.Serializable;

/**
 * The bytes of an image, sent to the GUI client.
 */
public class SerializableImage implements Serializable {
	private static final long serialVersionUID = 1L;
}
