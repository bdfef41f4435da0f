package com.veltera.compiler;

/**
 * A compilation error. It is reported to the Errors given when it is made, then thrown to leave
 * the construct being parsed.
 */
public class GeneralErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public GeneralErrorException(int num, int severity, Token tk, String other, Errors err) {
		super(Errors.getErrorDescription(num) + (other == null ? "" : " " + other));
		if (err != null)
			err.print(num, severity, tk, other);
	}

	public GeneralErrorException(int num, int severity, int lineNum, int offset, String other, String file,
			Exception syserr, Errors err) {
		super(Errors.getErrorDescription(num) + (other == null ? "" : " " + other), syserr);
		if (err != null)
			err.print(num, severity, lineNum, offset, other, syserr, file);
	}
}
