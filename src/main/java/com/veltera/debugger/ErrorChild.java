package com.veltera.debugger;

/**
 * The thread that copies the debugged program's error stream.
 */
public class ErrorChild extends Child {
}
