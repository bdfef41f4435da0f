package com.veltera.rts;

/**
 * STOP RUN: ends the run unit with an exit code. It is the vcobol runtime's STOP RUN too, so
 * either runtime's caller sees it.
 */
public class StopRunException extends com.cymevel.vcobol.api.StopRunException {
	public StopRunException(int exitCode) {
		super(exitCode);
	}
}
