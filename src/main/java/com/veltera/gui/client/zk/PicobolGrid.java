/*
 * Adapts the ZK grid view to PicobolWidget. Active accept is delegated to the superclass, self-act
 * is fixed at false, and font setting and image component are empty.
 */
package com.veltera.gui.client.zk;

import org.zkoss.zk.ui.Component;

public class PicobolGrid extends ZKGridViewS implements PicobolWidget {
	public PicobolGrid(RemoteGrid glg, boolean vh) {
		super(glg, vh);
	}
	
	public boolean getActiveAccept() {
		return super.getActiveAccept();
	}

	public boolean getSelfAct() {
		return false;
	}

	public void setActiveAccept(boolean flg) {
		super.setActiveAccept(flg);
	}

	public void setSelfAct(boolean flg) {
	}

	public Component getImageComponent() {
		return null;
	}

	public void setFontCmp(LocalFontCmp font) {
		
	}
	
}
