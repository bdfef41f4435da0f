package com.veltera.debugger;

/**
 * A level 88 condition name of a program: true when its item holds one of its values.
 */
public interface Level88 {
	boolean getValue();
}
