package com.veltera.interfaces.debugger;

/**
 * The debugger's view of a breakpoint.
 */
public interface IBreakpoint {
}
