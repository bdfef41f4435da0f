package com.veltera.gui;

import java.io.IOException;

/**
 * The file open/save dialog of the GUI client: show waits for the user's choice and gives the
 * path chosen, or null. filters is "description|pattern|description|pattern...".
 */
public interface RemoteFileDialog extends PicobolRemoteObject {
	String show(boolean save, String title, String filters, String directory, String fileName) throws IOException;
}
