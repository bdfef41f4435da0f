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

	/**
	 * Property 23 is the program's answer to the grid's oldest event (its event action).
	 */
	public String setProp(Integer K, String value, int flags) {
		if (K.intValue() == 23) {
			((ZKGridViewS) guiComponent).answer(Integer.parseInt(value.trim()));
			return "1";
		}
		return super.setProp(K, value, flags);
	}

	public String getType() {
		return "grid";
	}
}
