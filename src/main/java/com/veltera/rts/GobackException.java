package com.veltera.rts;

import com.veltera.types.CobolVar;

/**
 * GOBACK / EXIT PROGRAM: leaves the called program. go carries no value, so the program returns
 * its RETURN-CODE; a GOBACK GIVING carries its value.
 */
public class GobackException extends com.cymevel.vcobol.GobackException {
	public static final GobackException go = new GobackException(null);
	private final CobolVar returnValue;

	public GobackException(CobolVar returnValue) {
		this.returnValue = returnValue;
	}

	public CobolVar getReturnValue() {
		return returnValue;
	}
}
