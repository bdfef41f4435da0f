package com.cymevel.debugger.protocol;

import java.util.List;

/**
 * Sent when a thread stops after a STEP OVER command. Message ID 12; the body is that of
 * ResponseListMonitors.
 */
public class ResponseStepOver extends ResponseListMonitors {

	public ResponseStepOver(ServerStatus serverStatus, int returnCode, String threadName, int threadState,
			List positionStack, List monitors) {
		super(12, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
	}

	protected ResponseStepOver() {
		super(12);
	}
}
