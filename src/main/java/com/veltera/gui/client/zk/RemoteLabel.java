package com.veltera.gui.client.zk;

/**
 * A label: its title shown by a PicobolLabel.
 */
public class RemoteLabel extends RemoteBaseGUIControl {
	private String title = "";

	public RemoteLabel(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		guiComponent = new PicobolLabel();
		guiComponent.setFont(parentWindow.getFont().getFont());
		intInitialize();
	}

	/**
	 * Without a size the label is as wide as its title.
	 */
	public float getDefaultWidth() {
		return title.trim().length() + 1;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
		((PicobolLabel) guiComponent).setTitle(title);
	}

	public String getType() {
		return "label";
	}
}
