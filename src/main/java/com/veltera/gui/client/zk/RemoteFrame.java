/*
 * Wraps a ZKFrame. setStyle must run before initialize, because the LOWERED bit is read only
 * there. setBounds and setSize keep the base width and height in step with the frame.
 */
package com.veltera.gui.client.zk;

/**
 * A frame (a ZKFrame) with its title; the LOWERED style draws it sunken.
 */
public class RemoteFrame extends RemoteBaseGUIControl {
	private ZKFrame frame;
	private boolean lowered;

	public RemoteFrame(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = frame = new ZKFrame();
		frame.setFont(parentWindow.getFont());
		frame.setSclass("veltera_frame");
		if (lowered) {
			frame.setStyle3D(1);
		}
		intInitialize();
	}

	public void setStyle(int style, boolean unset) {
		// Any style without bit 16 clears lowered.
		lowered = (style & 16) != 0;
	}

	public void setTitle(String title) {
		frame.setTitle(title);
	}

	public void setBounds(int x, int y, int w, int h) {
		width = w;
		height = h;
		frame.setBounds(x, y, w, h);
	}

	public void setSize(int w, int h, boolean keepRC) {
		width = w;
		height = h;
		frame.setSize(w, h);
	}

	public String getType() {
		return "frame";
	}
}
