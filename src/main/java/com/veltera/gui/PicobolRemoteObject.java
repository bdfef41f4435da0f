package com.veltera.gui;

import com.veltera.rmi.Remote;

import java.io.IOException;

/**
 * An object of the GUI client that the runtime holds by reference.
 */
public interface PicobolRemoteObject extends Remote {
	/**
	 * The id the GUI client holds the object by.
	 */
	int getTheObjectId() throws IOException;
}
