/*
 * Reply with message ID 22 to a continue request, adding nothing to the monitor-list response.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class ResponseContinue extends ResponseListMonitors {

	/**
	 * Takes the server status before the return code, unlike its sibling responses, but passes
	 * both to the parent in the usual order.
	 */
	public ResponseContinue(ServerStatus serverStatus, int returnCode, String threadName, int threadState, 
	List positionStack, List monitors) {
		super(22, returnCode, serverStatus, threadName, threadState, positionStack, monitors);
	}

	protected ResponseContinue() {
		super(22);
	}

	public void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
	}

	public void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
	}

}
