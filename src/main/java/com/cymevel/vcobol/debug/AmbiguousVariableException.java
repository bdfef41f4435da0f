package com.cymevel.vcobol.debug;

/**
 * A data name that fits more than one item of the program.
 */
public class AmbiguousVariableException extends Exception {

	public AmbiguousVariableException() {
	}
}
