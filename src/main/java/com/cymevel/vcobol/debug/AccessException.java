package com.cymevel.vcobol.debug;

/**
 * A data item's accessor could not be called or gave no usable value.
 */
public class AccessException extends Exception {

	public AccessException() {
	}
}
