package com.veltera.gui;

/**
 * An image loaded on the GUI client.
 */
public interface RemoteImage extends PicobolRemoteObject {
}
