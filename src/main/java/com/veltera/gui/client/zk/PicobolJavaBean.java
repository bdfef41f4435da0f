/*
 * Adapts the ZK JavaBean component to PicobolWidget. The active-accept flag is kept locally,
 * self-act is always false, and font setting, destroy and image component do nothing.
 */
package com.veltera.gui.client.zk;

import org.zkoss.zk.ui.Component;

public class PicobolJavaBean extends ZKJavaBean implements PicobolWidget {
	private boolean activated;

	public PicobolJavaBean(String appletCodebase, String desktopId,
			Object[] remoteStub) {
		super(appletCodebase, desktopId, remoteStub);
	}

	public boolean getActiveAccept() {
		return activated;
	}

	public boolean getSelfAct() {
		return false;
	}

	public void setActiveAccept(boolean flg) {
		activated = flg;
	}

	public void setSelfAct(boolean flg) {
	}

	public Component getImageComponent() {
		return null;
	}

	public void setFontCmp(LocalFontCmp font) {
		
	}
	
	public void destroy(){
		
	}
}
