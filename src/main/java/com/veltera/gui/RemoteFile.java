package com.veltera.gui;

/**
 * A file on the GUI client's side.
 */
public interface RemoteFile extends PicobolRemoteObject {
}
