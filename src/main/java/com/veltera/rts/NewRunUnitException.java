package com.veltera.rts;

/**
 * Ends the run unit and starts another with program call and arguments argv; the main loop of
 * a program runs it.
 */
public class NewRunUnitException extends RuntimeException {
	public final VelteraCall call;
	public final Object[] argv;

	public NewRunUnitException(VelteraCall call, Object[] argv) {
		super(null, null, false, false);
		this.call = call;
		this.argv = argv;
	}
}
