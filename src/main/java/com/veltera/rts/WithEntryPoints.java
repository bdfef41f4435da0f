package com.veltera.rts;

/**
 * A program with ENTRY points, numbered in the order of the program text.
 */
public interface WithEntryPoints extends VelteraCall {
	Object call(int entry, Object[] argv);
}
