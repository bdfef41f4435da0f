package com.veltera.gui;

import java.io.IOException;

/**
 * A window of the GUI client (display window, sub-window, tool bar, message box) that holds the
 * controls of a screen. The runtime names each control in it by an id of its own; id 0 is the
 * container itself. Sizes are in cells when cells is true, else in pixels. accept waits for the
 * user's next action in the window (its tool bar and menus included).
 */
public interface RemoteContainer extends PicobolRemoteObject {
	void addControl(int id, int parentId, String type, int style) throws IOException;

	void setBounds(int id, float line, float col, float lines, float size, boolean cells) throws IOException;

	void setTitle(int id, String title) throws IOException;

	String setProp(int id, int key, String value, int item) throws IOException;

	String getProp(int id, int key, int item) throws IOException;

	void setValue(int id, String value) throws IOException;

	String getValue(int id) throws IOException;

	void setEnabled(int id, boolean enabled) throws IOException;

	void show() throws IOException;

	RemoteRecordAccept accept() throws IOException;
}
