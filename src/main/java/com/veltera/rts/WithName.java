/*
 * An object that reports its name as a String through getName.
 */
package com.veltera.rts;

public interface WithName {
	String getName();
}
