package com.veltera.compiler;

/**
 * The attributes a DISPLAY or ACCEPT gives its screen items; for now NO ADVANCING.
 */
public class ScreenAttribute {

	boolean noAdvancing;

	public boolean getAttrNOADVANCING() {
		return noAdvancing;
	}
}
