package com.veltera.interfaces.debugger;

/**
 * A debugger command about one item of the program.
 */
public interface IVariableCommand {
}
