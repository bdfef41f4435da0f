package com.veltera.gui.server;

/**
 * A window of a program's screens; its members come with the GUI.
 */
public class DisplayWindow {
}
