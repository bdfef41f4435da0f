/*
 * Adapts the ZK bar to the PicobolWidget interface. It stores the active-accept and self-act flags
 * in its own fields. Font setting and destroy do nothing, and it offers no image component.
 */
package com.veltera.gui.client.zk;

import java.awt.Color;

import org.zkoss.zk.ui.Component;

public class PicobolBar extends ZKBar implements PicobolWidget {
	public PicobolBar() {
		super();
	}
	
	public PicobolBar(int orientation) {
		super(orientation);
	}


	private boolean activated;
    private boolean selfAct;                

	public void setActiveAccept(boolean flg) {
		activated = flg;
	}

	public boolean getActiveAccept() {
		return activated;
	}

	public void setSelfAct(boolean flg) {
		selfAct = flg;		
	}	

	public boolean getSelfAct() {
		return selfAct;
	}
	
	public void setForeground(Color arg) {
		super.setForeground(arg);
	}

	public void setFontCmp(LocalFontCmp font) {
		
	}


	/**
	 * No image component, so callers receive null.
	 */
	public Component getImageComponent() {
		return null;
	}

	public void destroy() {

	}
}
