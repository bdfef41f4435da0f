package com.veltera.gui.server;

/**
 * One event for a screen ACCEPT: its exception value, whether it ends the ACCEPT and whether the
 * value is a key status (the key status, control, window, event type and the id of the object
 * (thread) that raised it are not kept). Monitor posts thread messages and ends this way.
 */
public class CobolRecordAccept {
	public final int exceptionValue;
	public final boolean terminate, exception;

	public CobolRecordAccept(int keyStatus, int exceptionValue, int controlId, DisplayWindow window, short eventType, int handleId, boolean terminate, boolean exception) {
		this.exceptionValue = exceptionValue;
		this.terminate = terminate;
		this.exception = exception;
	}
}
