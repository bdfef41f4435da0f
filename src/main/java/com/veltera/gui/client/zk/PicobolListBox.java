/*
 * Adapts ZKListBox to PicobolWidget. The active-accept flag is kept in a package-visible field,
 * self-act is ignored and reads false, and there is no image component.
 */
package com.veltera.gui.client.zk;

import org.zkoss.zk.ui.Component;

public class PicobolListBox extends ZKListBox implements PicobolWidget {
	public PicobolListBox(GuiFactoryImpl glf, RemoteListBox ref, boolean isMultiSelect, 
			boolean isHorizontal, boolean sortedFlag) {
		super(glf, ref, isMultiSelect, isHorizontal, sortedFlag);
	}

	boolean activated;

	public void setActiveAccept(boolean flg) {
		activated = flg;
	}

	public boolean getActiveAccept() {
		return activated;
	}

	public boolean getSelfAct() {
		return false;
	}

	public void setSelfAct(boolean flg) {
	}

	public Component getImageComponent() {
		return null;
	}	
}
