/*
 * Reply with message ID 45 to a MEMORY request, holding only the common return code and server
 * status.
 */
package com.cymevel.debugger.protocol;

/**
 * MEMORY
 */
public class ResponseMemory extends Response {
	public ResponseMemory(int returnCode, ServerStatus serverStatus) {
		super(45, returnCode, serverStatus);
	}
	
	protected ResponseMemory() {
		super(45);
	}
}
