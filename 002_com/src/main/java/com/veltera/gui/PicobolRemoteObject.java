package com.veltera.gui;

import com.veltera.rmi.Remote;

/**
 * An object of the GUI client that the runtime holds by reference.
 */
public interface PicobolRemoteObject extends Remote {
}
