package com.veltera.gui.client.zk;

/**
 * A grid (a PicobolGrid) in the client.
 */
public class RemoteGrid extends RemoteBaseGUIControl {
	public RemoteGrid(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		PicobolGrid grid = new PicobolGrid(this, false);
		grid.parent = parentWindow;
		guiComponent = grid;
		intInitialize();
	}

	public boolean isInputField() {
		return true;
	}

	public String getType() {
		return "grid";
	}
}
