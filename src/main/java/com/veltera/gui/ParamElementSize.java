package com.veltera.gui;

/**
 * The size a control was given: its width (sizes).
 */
public class ParamElementSize {
	public float sizes;
}
