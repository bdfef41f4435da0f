package com.veltera.gui.client;

/**
 * The kinds of controls of a GUI client's window.
 */
public interface ControlTypes {
}
