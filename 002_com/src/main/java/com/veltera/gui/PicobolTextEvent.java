package com.veltera.gui;

import java.util.EventObject;

/**
 * A change of an entry field's value by its control (a spinner's step up or down), with the
 * event id the program gets.
 */
public class PicobolTextEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final int id;

	public PicobolTextEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
