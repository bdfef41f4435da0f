package com.veltera.gui;

/**
 * A window of the GUI client (display window, sub-window, tool bar, message box) that holds the
 * controls of a screen.
 */
public interface RemoteContainer extends PicobolRemoteObject {
}
