/*
 * Adapts ZKLabel to PicobolWidget. Both active-accept and self-act flags are stored locally,
 * bounds pass to the superclass, and there is no image component.
 */
package com.veltera.gui.client.zk;

import org.zkoss.zk.ui.Component;

public class PicobolLabel extends ZKLabel implements PicobolWidget {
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

	public void setBounds(int x, int y, int width, int height){
		super.setBounds(x, y, width, height);
	}
	
	public void setFontCmp(LocalFontCmp font) {
	}

	public Component getImageComponent() {
		return null;
	}
	
}
