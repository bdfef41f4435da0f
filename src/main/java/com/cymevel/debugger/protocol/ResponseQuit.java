package com.cymevel.debugger.protocol;

import java.util.List;

/**
 * QUIT. The state is -1 when the thread is not known. Message ID 37.
 */
public class ResponseQuit extends ResponseThread {

	public ResponseQuit(int returnCode, ServerStatus serverStatus, String threadName, int threadState, List positionStack) {
		super(37, returnCode, serverStatus, threadName, threadState, positionStack);
	}

	protected ResponseQuit() {
		super(37);
	}
}
