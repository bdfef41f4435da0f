package com.veltera.debugger;

/**
 * Marks a program built with debugging information.
 */
public interface VelteraDebuggerMember {
}
