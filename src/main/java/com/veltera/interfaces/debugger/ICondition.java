package com.veltera.interfaces.debugger;

/**
 * The debugger's view of a breakpoint or monitor condition.
 */
public interface ICondition {
}
