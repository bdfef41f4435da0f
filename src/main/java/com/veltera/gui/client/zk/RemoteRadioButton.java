/*
 * Creates a ZKRadioButton as the component at initialize; other calls go to RemoteBaseGUIControl.
 */
package com.veltera.gui.client.zk;

/**
 * A radio button (a ZKRadioButton).
 */
public class RemoteRadioButton extends RemoteBaseGUIControl {
	public RemoteRadioButton(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = new ZKRadioButton();
		intInitialize();
	}

	public String getType() {
		return "radio-button";
	}
}
