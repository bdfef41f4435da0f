package com.veltera.rts;

/**
 * An item that holds a handle to a Java object.
 */
public interface IObjectVar extends INumericVar {
	Object getId();
}
