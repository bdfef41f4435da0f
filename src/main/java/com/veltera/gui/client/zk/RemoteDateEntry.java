package com.veltera.gui.client.zk;

/**
 * A date entry (the date box of a ZKDateEntry).
 */
public class RemoteDateEntry extends RemoteBaseGUIControl {
	public RemoteDateEntry(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		guiComponent = new ZKDateEntry(false).getInputComponent();
		intInitialize();
	}

	public String getType() {
		return "date-entry";
	}
}
