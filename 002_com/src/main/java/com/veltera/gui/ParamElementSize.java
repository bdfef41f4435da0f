package com.veltera.gui;

/**
 * The size a control was given: its lines and width (sizes), and the lengths of its value.
 */
public class ParamElementSize {
	public float getlines, sizes;
	public int ccOlen, ccIlen;
}
