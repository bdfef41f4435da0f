package com.veltera.gui;

/**
 * The file open/save dialog of the GUI client.
 */
public interface RemoteFileDialog extends PicobolRemoteObject {
}
