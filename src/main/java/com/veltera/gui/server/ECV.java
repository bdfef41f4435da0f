package com.veltera.gui.server;

import com.veltera.rts.ICobolVar;

/**
 * A property value that is an expression: evaluated each time the control is displayed.
 */
public abstract class ECV {
	public abstract ICobolVar ieval();
}
