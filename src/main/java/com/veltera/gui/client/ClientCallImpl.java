package com.veltera.gui.client;

import com.veltera.gui.ClientCall;

/**
 * Calls of programs on the GUI client's side, for the client that asked for it.
 */
public class ClientCallImpl implements ClientCall {
	public ClientCallImpl(AbstractGuiFactoryImpl gf) {
	}

	/**
	 * The thread that carries the client's calls.
	 */
	public static class MessageLoop extends Thread {
		public MessageLoop() {
			setDaemon(true);
		}
	}
}
