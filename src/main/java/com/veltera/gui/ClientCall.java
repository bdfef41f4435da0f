package com.veltera.gui;

import com.veltera.rmi.Remote;

/**
 * Calls of programs on the GUI client's side.
 */
public interface ClientCall extends Remote {
}
