/*
 * A COBOL item with a picture string, and calls that switch its editing on and off.
 */
package com.veltera.rts;

public interface IPicAlphaEdit extends ICobolVar {
	String getPicture();
	void enableEdit();
	void disableEdit();
}
