package com.veltera.debugger;

/**
 * Constants shared by the debugger client's classes.
 */
public interface DebuggerConstants {
}
