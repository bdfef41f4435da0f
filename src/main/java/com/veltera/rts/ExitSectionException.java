package com.veltera.rts;

/**
 * EXIT SECTION: ends the section being performed.
 */
public class ExitSectionException extends RuntimeException {
	public ExitSectionException() {
		super(null, null, false, false);
	}
}
