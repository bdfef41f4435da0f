package com.veltera.gui.server;

/**
 * One event for a screen ACCEPT: its key status and exception values, window, control and the id
 * of the object (thread) that raised it. Monitor posts thread messages and ends this way.
 */
public class CobolRecordAccept {
	public final int keyStatus, exceptionValue, controlId, handleId;
	public final DisplayWindow window;
	public final short eventType;
	public final boolean terminate, exception;

	public CobolRecordAccept(int keyStatus, int exceptionValue, int controlId, DisplayWindow window, short eventType, int handleId, boolean terminate, boolean exception) {
		this.keyStatus = keyStatus;
		this.exceptionValue = exceptionValue;
		this.controlId = controlId;
		this.window = window;
		this.eventType = eventType;
		this.handleId = handleId;
		this.terminate = terminate;
		this.exception = exception;
	}
}
