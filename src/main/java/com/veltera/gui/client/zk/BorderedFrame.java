package com.veltera.gui.client.zk;

import java.awt.Dimension;

/**
 * A window whose controls a layout moves and sizes when the window's size changes.
 */
public interface BorderedFrame {
	boolean isDestroyed();

	Dimension getSize();
}
