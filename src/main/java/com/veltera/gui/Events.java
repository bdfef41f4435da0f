package com.veltera.gui;

/**
 * Takes the events of a GUI client's window back to the runtime.
 */
public interface Events {
}
