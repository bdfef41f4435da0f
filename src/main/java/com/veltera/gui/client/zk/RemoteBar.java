package com.veltera.gui.client.zk;

import org.zkoss.zul.Div;

/**
 * A bar: a line as long as its LINES (vertical) or SIZE; SHADING -1 draws it sunken.
 */
public class RemoteBar extends RemoteBaseGUIControl {
	public RemoteBar(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = new Div();
		component.setSclass("veltera_bar");
		intInitialize();
	}

	public float getDefaultWidth() {
		return 2;
	}

	public int getGUIControlWidth(float v) {
		return Math.round(v);
	}

	public String getType() {
		return "bar";
	}
}
