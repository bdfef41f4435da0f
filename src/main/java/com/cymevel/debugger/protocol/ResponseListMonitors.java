package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LIST_MONITORS (id 29), and the parent of the responses that carry the thread's monitors after
 * the ResponseThread fields: their count, then each Monitor. A null list goes out as none.
 */
public class ResponseListMonitors extends ResponseThread {

	private List monitors;

	public ResponseListMonitors(int messageID, int returnCode, ServerStatus serverStatus, String threadName,
			int threadState, List positionStack, List monitors) {
		super(messageID, returnCode, serverStatus, threadName, threadState, positionStack);
		this.monitors = monitors;
	}

	protected ResponseListMonitors(int messageID) {
		super(messageID);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		int n = monitors != null ? monitors.size() : 0;
		dos.writeInt(n);
		for (int i = 0; i < n; i++)
			((Monitor) monitors.get(i)).writeData(dos);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		int n = dis.readInt();
		monitors = new ArrayList();
		for (int i = 0; i < n; i++) {
			Monitor m = new Monitor();
			m.readData(dis);
			monitors.add(m);
		}
	}

	public List getMonitors() {
		return monitors;
	}

	public void setMonitors(List monitors) {
		this.monitors = monitors;
	}
}
