package com.veltera.gui;

/**
 * The GUI's application factory of a thread; CallRun hands it on to the threads it starts. Its
 * members come with the GUI.
 */
public interface AppFactory {
}
