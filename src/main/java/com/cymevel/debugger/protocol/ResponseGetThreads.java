package com.cymevel.debugger.protocol;

/**
 * GET_THREADS. The threads travel in the server status. Message ID 8.
 */
public class ResponseGetThreads extends Response {

	public ResponseGetThreads(int returnCode, ServerStatus serverStatus) {
		super(8, returnCode, serverStatus);
	}

	protected ResponseGetThreads() {
		super(8);
	}
}
