package com.veltera.gui;

import java.util.EventObject;

/**
 * A change of an entry field's value by its control (a spinner's step up or down); the event id
 * the control passes is not kept.
 */
public class PicobolTextEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public PicobolTextEvent(Object source, int id) {
		super(source);
	}
}
