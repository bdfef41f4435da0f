/*
 * Serves as the base for layouts that resize and move RemoteBaseGUIControl children. Each control
 * is registered with a LayoutData holding a bit mask of actions, size limits and the bounds it had
 * when registered. layoutContainer walks the table, and for each flagged axis asks the abstract
 * getNewWidth, getNewHeight, getNewX or getNewY for a value computed from those registered bounds.
 * It then clamps that value and sets new bounds only when something changed. The container size at
 * construction is kept in origSize.
 */
package com.veltera.gui.client.zk;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ZKVelteraLayout {

	/**
	 * X flags use the bits 1, 2 and 4 and Y flags use 16, 32 and 64, so they combine with |; for
	 * example, RESIZE_BOTH_ANY is 1|4|16|64 = 85.
	 */
	public final static int RESIZE_X = 1;
	public final static int MOVE_X = 2;
	public final static int NO_MIN_X = 4;
	public final static int RESIZE_Y = 16;
	public final static int MOVE_Y = 32;
	public final static int NO_MIN_Y = 64;
	public final static int RESIZE_X_ANY = RESIZE_X | NO_MIN_X;
	public final static int RESIZE_Y_ANY = RESIZE_Y | NO_MIN_Y;
	public final static int MOVE_X_ANY = MOVE_X | NO_MIN_X;
	public final static int MOVE_Y_ANY = MOVE_Y | NO_MIN_Y;
	public final static int RESIZE_BOTH = RESIZE_X | RESIZE_Y;
	public final static int RESIZE_BOTH_ANY = RESIZE_X_ANY | RESIZE_Y_ANY;
	public final static int MOVE_BOTH = MOVE_X | MOVE_Y;
	public final static int MOVE_BOTH_ANY = MOVE_X_ANY | MOVE_Y_ANY;

	public static class LayoutData {

		public int action;

		/**
		 * These defaults are always overwritten, because every constructor ends in the
		 * six-argument one.
		 */
		public int minWidth = 0;
		public int maxWidth = 0;
		public int minHeight = 0;
		public int maxHeight = 0;
		/**
		 * The bounds at registration: the input to the getNew methods, and the floor for size and
		 * position unless the matching NO_MIN bit is set.
		 */
		public Rectangle origBounds;

		/**
		 * Gives no maximum, a minimum of 1 and action 0, so layoutContainer never moves or resizes
		 * the control.
		 */
		public LayoutData(RemoteBaseGUIControl control) {
			this(control, 0, 1, 0, 1, 0);
		}

		public LayoutData(RemoteBaseGUIControl control, int action) {
			this(control, 0, 1, 0, 1, action);
		}

		/**
		 * Replaces the stored position, which changes both the input to getNewX and getNewY and
		 * the floor used without NO_MIN.
		 */
		public void modifyxy(int x, int y) {

			this.origBounds.x = x;
			this.origBounds.y = y;

		}

		/**
		 * The argument order is maxWidth, minWidth, maxHeight, minHeight. A maximum of 0 or less
		 * becomes 1000000, a minimum below 1 becomes 1, and a maximum below the minimum is raised
		 * to it; for example, max 50 with min 80 ends as 80 and 80.
		 */
		public LayoutData(RemoteBaseGUIControl control, int maxWidth,
				int minWidth, int maxHeight, int minHeight, int action) {
			origBounds = control.getBounds();
			// minWidth
			if (maxWidth <= 0) {
				this.maxWidth = 1000000;
			} else {
				this.maxWidth = maxWidth;
			}
			if (minWidth < 1) {
				this.minWidth = 1;
			} else {
				this.minWidth = minWidth;
			}
			if (this.maxWidth < this.minWidth) {
				this.maxWidth = this.minWidth;
			}
			// minHeight
			if (maxHeight <= 0) {
				this.maxHeight = 1000000;
			} else {
				this.maxHeight = maxHeight;
			}
			if (minHeight < 1) {
				this.minHeight = 1;
			} else {
				this.minHeight = minHeight;
			}
			if (this.maxHeight < this.minHeight) {
				this.maxHeight = this.minHeight;
			}

			this.action = action;
		}

	}

	// constraints table
	protected Hashtable constraintsTable = new Hashtable();

	// original container size
	protected Dimension origSize;

	/**
	 * origSize stays null if the container is already destroyed, until setOriginalContainerSize is
	 * called.
	 */
	public ZKVelteraLayout(BorderedFrame container) {
		if (!container.isDestroyed()) {
			origSize = container.getSize();
		}
	}

	protected abstract int getNewWidth(Rectangle r);

	protected abstract int getNewHeight(Rectangle r);

	protected abstract int getNewX(Rectangle r);

	protected abstract int getNewY(Rectangle r);

	/**
	 * The Hashtable gives no fixed iteration order, so each control is placed without regard to
	 * the others. An axis without its RESIZE or MOVE bit keeps the control's current bounds, not
	 * the registered ones.
	 */
	protected void layoutContainer(Dimension containerSize) {
		int newX, newY, newWidth, newHeight;
		int wid, hei, xpos, ypos;
		boolean noMinX, noMinY;

		noMinX = false;
		noMinY = false;

		// loop over components
		for (Enumeration key = constraintsTable.keys(); key.hasMoreElements();) {
			RemoteBaseGUIControl component = (RemoteBaseGUIControl) key
					.nextElement();
			LayoutData layoutData = (LayoutData) constraintsTable
					.get(component);

			noMinX = (layoutData.action & NO_MIN_X) == NO_MIN_X;
			noMinY = (layoutData.action & NO_MIN_Y) == NO_MIN_Y;

			Rectangle originalRect = component.getBounds();

			// width and height

			if ((layoutData.action & RESIZE_X) == RESIZE_X) {
				newWidth = getNewWidth(layoutData.origBounds);
				// Without NO_MIN_X the registered width is the floor and wins even over maxWidth:
				// registered 100 with a new width of 80 gives 100, and a new width of 150 gives
				// 150. With NO_MIN_X the floor is minWidth.
				if (!noMinX)
					wid = Math.max(layoutData.origBounds.width, Math.min(
							layoutData.maxWidth, newWidth));
				else
					wid = Math.max(layoutData.minWidth, Math.min(
							layoutData.maxWidth, newWidth));
			} else {
				wid = originalRect.width;
			}

			if ((layoutData.action & RESIZE_Y) == RESIZE_Y) {
				newHeight = getNewHeight(layoutData.origBounds);
				if (!noMinY)
					hei = Math.max(layoutData.origBounds.height, Math.min(
							layoutData.maxHeight, newHeight));
				else
					hei = Math.max(layoutData.minHeight, Math.min(
							layoutData.maxHeight, newHeight));
			} else {
				hei = originalRect.height;
			}

			if ((layoutData.action & MOVE_X) == MOVE_X) {
				newX = getNewX(layoutData.origBounds);
				// The new x never goes below the registered x, or below 0 when NO_MIN_X is set; y
				// follows the same rule.
				if (!noMinX)
					xpos = Math.max(layoutData.origBounds.x, newX);
				else
					xpos = Math.max(0, newX);
			} else {
				xpos = originalRect.x;
			}

			if ((layoutData.action & MOVE_Y) == MOVE_Y) {
				newY = getNewY(layoutData.origBounds);
				if (!noMinY)
					ypos = Math.max(layoutData.origBounds.y, newY);
				else
					ypos = Math.max(0, newY);
			} else {
				ypos = originalRect.y;
			}

			// setBounds is called only on a change, so controls already in place get no update.
			if (wid != originalRect.width || hei != originalRect.height
					|| xpos != originalRect.x || ypos != originalRect.y)
				component.setBounds(xpos, ypos, wid, hei);

		}
	}

	public void removeLayoutComponent(RemoteBaseGUIControl component) {
		constraintsTable.remove(component);
	}

	/**
	 * A null layoutData gets the defaults of LayoutData(component), and registering a control
	 * again replaces its earlier entry.
	 */
	public void addLayoutComponent(RemoteBaseGUIControl component,
			LayoutData layoutData) {
		// insert the constraints into the table
		if (layoutData == null) {
			layoutData = new LayoutData(component);
		}
		constraintsTable.put(component, layoutData);
	}

	public LayoutData getLayoutData(RemoteBaseGUIControl component) {
		return (LayoutData) constraintsTable.get(component);
	}

	public Dimension getOriginalContainerSize() {
		return origSize;
	}

	public void setOriginalContainerSize(Dimension size) {
		origSize = size;
	}
	
	/**
	 * Behaves like the typed overload, but anything other than a LayoutData throws
	 * IllegalArgumentException.
	 */
	public void addLayoutComponent(RemoteBaseGUIControl c, Object layoutData) {
        if (layoutData == null)
            layoutData = new LayoutData(c);
        if (!(layoutData instanceof LayoutData))
            throw new IllegalArgumentException("LayoutData object required.");
        constraintsTable.put(c, (LayoutData) layoutData);
    }
    
    /**
     * The name is ignored, and the control gets default constraints.
     */
    public void addLayoutComponent(String name, RemoteBaseGUIControl comp) {
        addLayoutComponent(comp, null);
    }
    
    /**
     * Both alignment getters return 0 for any target.
     */
    public float getLayoutAlignmentX(BorderedFrame target) {
        return 0;
    }
    
    public float getLayoutAlignmentY(BorderedFrame target) {
        return 0;
    }
    
    public void invalidateLayout(BorderedFrame target) {
        // the current layout manager implementation does
        // not maintain any data and therefore there is
        // no caching that needs to be invalidated
    }

}
