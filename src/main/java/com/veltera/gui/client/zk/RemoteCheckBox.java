/*
 * Adapts a ZK check box to the control protocol: initialize builds and places it, setTitle gives
 * its label, and the value travels as text.
 */
package com.veltera.gui.client.zk;

import org.zkoss.zul.Checkbox;

/**
 * A check box, its value 1 when checked, else 0.
 */
public class RemoteCheckBox extends RemoteBaseGUIControl {
	private Checkbox box;

	public RemoteCheckBox(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = box = new Checkbox();
		box.setSclass("veltera_checkbox");
		intInitialize();
	}

	public float getDefaultWidth() {
		return box.getLabel().length() + 6;
	}

	public void setTitle(String title) {
		box.setLabel(title.trim());
	}

	public String getValue() {
		return box.isChecked() ? "1" : "0";
	}

	public String setValue(String value) {
		// Null or blank unchecks and any nonzero integer checks, so "2" checks and " 0 " unchecks;
		// text that is not an integer throws NumberFormatException.
		box.setChecked(value != null && !value.trim().isEmpty() && Integer.parseInt(value.trim()) != 0);
		return value;
	}

	public String getType() {
		return "check-box";
	}
}
