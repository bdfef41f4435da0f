package com.cymevel.debugger.protocol;

import java.util.List;

/**
 * Sent when a thread stops after a STEP OUT PARAGRAPH command. Message ID 14; the body is that of
 * ResponseListMonitors.
 */
public class ResponseStepOutParagraph extends ResponseListMonitors {

	public ResponseStepOutParagraph(ServerStatus serverStatus, int returnCode, String threadName, int threadState,
			List positionStack, List monitors) {
		super(14, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
	}

	protected ResponseStepOutParagraph() {
		super(14);
	}
}
