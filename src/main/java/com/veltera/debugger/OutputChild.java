package com.veltera.debugger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Reads the responses of the program being debugged as they come and hands them out in order.
 */
public class OutputChild extends Child implements Runnable {
	private InputStream in;
	private WPmanager wp;
	private DataInputStream dtin;
	private final LinkedList responses = new LinkedList();

	public OutputChild(InputStream in) {
		this.in = in;
		init();
	}

	public OutputChild(WPmanager wp, DataInputStream in) {
		this.wp = wp;
		this.dtin = in;
		init();
	}

	private void init() {
		t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		try {
			while (!isStopped()) {
				DebugResponse r = wp != null ? wp.readMessage(dtin)
						: (DebugResponse) DebugUtilities.readObject(in, "$$BEGIN_RESPONSE$$", "$$END_RESPONSE$$");
				if (r == null)
					break;
				synchronized (this) {
					responses.addLast(r);
					notifyAll();
				}
			}
		} catch (IOException e) {
			// the connection has ended
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		stop();
	}

	/**
	 * The next response; it waits for it, and gives null once the connection has ended.
	 */
	public synchronized DebugResponse getResponse() {
		while (responses.isEmpty() && !isStopped()) {
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return responses.isEmpty() ? null : (DebugResponse) responses.removeFirst();
	}
}
