package com.veltera.gui.server;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * The events waiting for a screen ACCEPT, in the order they came.
 */
public class CobolAcceptStack {
	private final LinkedBlockingDeque<CobolRecordAccept> events = new LinkedBlockingDeque<>();

	public void push(CobolRecordAccept event) {
		events.addLast(event);
	}
}
