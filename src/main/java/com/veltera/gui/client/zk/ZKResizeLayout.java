/*
 * Moves and stretches controls by how far the parent has grown since origSize; layoutContainer
 * records the current parent size that the getNew methods add to the initial bounds.
 */
package com.veltera.gui.client.zk;

import java.awt.Dimension;
import java.awt.Rectangle;

public class ZKResizeLayout extends ZKVelteraLayout {

	private int currWidth;
	private int currHeight;
	
	public ZKResizeLayout(BorderedFrame bf) {
		super(bf);
	}

	protected void layoutContainer(Dimension parentSize) {
		currWidth = parentSize.width;
		currHeight = parentSize.height;
		super.layoutContainer(parentSize);
	}
	/**
	 * Example: origSize width 400, parent width 500, initial width 80 gives 180; x moves by the
	 * same 100.
	 */
	protected int getNewWidth(Rectangle initialBounds) {
		return initialBounds.width + currWidth - origSize.width;
	}
	protected int getNewHeight(Rectangle initialBounds) {
		return initialBounds.height + currHeight - origSize.height;
	}
	protected int getNewX(Rectangle initialBounds) {
		return initialBounds.x + currWidth - origSize.width;
	}
	protected int getNewY(Rectangle initialBounds) {
		return initialBounds.y + currHeight - origSize.height;
	}
}
