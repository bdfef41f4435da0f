/*
 * Builds and parses LIST_BREAK_POINTS, with ID 24 passed by both constructors. After the Response
 * fields it writes a count and each BreakPoint. readData rebuilds the list with new BreakPoint
 * objects.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LIST_BREAK_POINTS: the count of break points, then each BreakPoint. Message ID 24.
 */
public class ResponseListBreakPoints extends Response {

	private List breakPoints;

	public ResponseListBreakPoints(int returnCode, ServerStatus serverStatus, List breakPoints) {
		super(24, returnCode, serverStatus);
		this.breakPoints = breakPoints;
	}

	protected ResponseListBreakPoints() {
		super(24);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		// breakPoints must be non-null here. A null list throws NullPointerException instead of
		// being sent as empty.
		dos.writeInt(breakPoints.size());
		for (int i = 0; i < breakPoints.size(); i++)
			((BreakPoint) breakPoints.get(i)).writeData(dos);
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		// A count of 0 or less skips the loop and leaves an empty list.
		int n = dis.readInt();
		breakPoints = new ArrayList();
		for (int i = 0; i < n; i++) {
			BreakPoint bp = new BreakPoint();
			bp.readData(dis);
			breakPoints.add(bp);
		}
	}

	public List getBreakPoints() {
		return breakPoints;
	}
}
