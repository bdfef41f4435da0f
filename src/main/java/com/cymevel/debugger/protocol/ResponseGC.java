/*
 * Reply with message ID 43 to a garbage-collect request, holding only the common return code and
 * server status.
 */
package com.cymevel.debugger.protocol;

/**
 * GARBAGE_COLLECT
 */
public class ResponseGC extends Response {
	public ResponseGC(int returnCode, ServerStatus serverStatus) {
		super(43, returnCode, serverStatus);
	}
	
	protected ResponseGC() {
		super(43);
	}
}
