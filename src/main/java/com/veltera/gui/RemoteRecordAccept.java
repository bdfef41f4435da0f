package com.veltera.gui;

import java.io.Serializable;

/**
 * What the client sends for one user action: the control's id, the exception value it raises (0
 * for none) and the event type with its data (a tree item, for example). exception tells that
 * exceptionValue is a key status.
 */
public class RemoteRecordAccept implements Serializable {
	public final int controlId, exceptionValue;
	public final short eventType;
	public int data;
	public boolean exception;

	public RemoteRecordAccept(int controlId, int exceptionValue, short eventType) {
		this.controlId = controlId;
		this.exceptionValue = exceptionValue;
		this.eventType = eventType;
		this.exception = exceptionValue != 0;
	}

	public RemoteRecordAccept(int controlId, int exceptionValue, short eventType, int data) {
		this(controlId, exceptionValue, eventType);
		this.data = data;
	}
}
