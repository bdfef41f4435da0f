package com.veltera.gui;

/**
 * The GUI's application factory of a thread: it gives the GUI client of the run unit. CallRun
 * hands it on to the threads it starts.
 */
public interface AppFactory {
	GuiFactory newGuiFactory();
}
