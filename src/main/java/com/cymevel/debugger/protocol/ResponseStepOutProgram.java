package com.cymevel.debugger.protocol;

import java.util.List;

/**
 * Sent when a thread stops after a STEP OUT PROGRAM command. Message ID 16; the body is that of
 * ResponseListMonitors.
 */
public class ResponseStepOutProgram extends ResponseListMonitors {

	public ResponseStepOutProgram(ServerStatus serverStatus, int returnCode, String threadName, int threadState,
			List positionStack, List monitors) {
		super(16, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
	}

	protected ResponseStepOutProgram() {
		super(16);
	}
}
