/*
 * Reply with message ID 6 to a connect request, holding only the common return code and server
 * status.
 */
package com.cymevel.debugger.protocol;

public class ResponseConnect extends Response {

	public ResponseConnect(int returnCode, ServerStatus serverStatus) {
		super(6, returnCode, serverStatus);
	}

	protected ResponseConnect() {
		super(6);
	}
}
