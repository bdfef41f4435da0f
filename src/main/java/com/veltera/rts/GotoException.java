package com.veltera.rts;

/**
 * GO TO out of a paragraph: perform goes on at paragraph parNum.
 */
public class GotoException extends Exception {
	public final int parNum;

	public GotoException(int parNum) {
		super(null, null, false, false);
		this.parNum = parNum;
	}
}
