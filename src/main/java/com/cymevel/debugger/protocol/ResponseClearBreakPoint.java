/*
 * Reply with message ID 20 to a clear-breakpoint request, holding the common return code and
 * status followed by a count-prefixed list of BreakPoint objects.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * CLEAR_BREAK_POINT
 */
public class ResponseClearBreakPoint extends Response {
	
	/**
	 * Atomic list of BREAK_POINT
	 */
	private List breakPoints;
	
	public ResponseClearBreakPoint(int returnCode, ServerStatus serverStatus, List breakPoints) {
		super(20, returnCode, serverStatus);
		this.breakPoints = breakPoints;
	}

	protected ResponseClearBreakPoint() {
		super(20);
	}

	/**
	 * The list must be non-null and hold only BreakPoint instances, or the size call or the cast
	 * fails; an empty list writes just a count of 0.
	 */
	public void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		int numBreakPoints = breakPoints.size();
		dos.writeInt(numBreakPoints);
		for (int i = 0; i < numBreakPoints; i++) {
			BreakPoint bp = (BreakPoint)breakPoints.get(i);
			bp.writeData(dos);
		}
	}

	public void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		int numBreakPoints = dis.readInt();
		// Each read replaces the list with a new ArrayList rather than appending to the old one.
		breakPoints = new ArrayList();
		for(int i = 0; i < numBreakPoints; i++) {
			BreakPoint bp = new BreakPoint();
			bp.readData(dis);
			breakPoints.add(bp);
		}
	}
	
	/**
	 * Get atomic list of BREAK_POINT
	 * @return BREAK_POINT
	 */
	public List getBreakPoints() {
		return breakPoints;
	}
}
