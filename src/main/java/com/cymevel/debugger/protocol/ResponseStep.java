package com.cymevel.debugger.protocol;

import java.util.List;

/**
 * Sent when a thread stops after a STEP command. Message ID 4; the body is that of
 * ResponseListMonitors.
 */
public class ResponseStep extends ResponseListMonitors {

	public ResponseStep(ServerStatus serverStatus, int returnCode, String threadName, int threadState,
			List positionStack, List monitors) {
		super(4, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
	}

	protected ResponseStep() {
		super(4);
	}
}
