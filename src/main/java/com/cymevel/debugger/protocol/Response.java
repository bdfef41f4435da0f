/*
 * Base for the response messages: subclasses pass a fixed message ID to the Message constructor,
 * and every body starts with an int return code followed by the server status. Subclasses call
 * these methods first and then append their own fields. Return code 0 is the OK value, and the
 * negative constants name specific failures.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents the parent of all responses from debugging protocol
 */
public abstract class Response extends Message {
	public static final int RETURN_CODE_OK = 0;
	public static final int RETURN_CODE_INVALID_PROGRAM = -1;
	public static final int RETURN_CODE_INVALID_PARAGRAPH = -2;
	public static final int RETURN_CODE_INVALID_LINE = -3;
	public static final int RETURN_CODE_VARIABLE_COULD_NOT_BE_ACCESSED = -4;
	public static final int RETURN_CODE_VARIABLE_IS_AMBIGUOUS = -5;
	public static final int RETURN_CODE_VARIABLE_IS_UNKNOWN = -6;
	public static final int RETURN_CODE_VARIABLE_UNAVAILABLE = -7;
	public static final int RETURN_CODE_INVALID_THREAD_STATE = -8;
	public static final int RETURN_CODE_JUMP_NOT_ALLOWED = -9;
	public static final int RETURN_CODE_BAD_JUMP_LINE = -10;
	public static final int RETURN_CODE_JUMP_TO_DECLARATIVES = -11;
	public static final int RETURN_CODE_JUMP_TO_NOT_DECLARATIVES = -12;
	public static final int RETURN_CODE_BOOLEAN_TRUE_VALUE_REQUIRED = -13;
	public static final int RETURN_CODE_INDEX_OUT_OF_BOUNDS = -14;
	public static final int RETURN_CODE_TRACE_NOT_STARTED = -15;
	
	/**
	 * Server status
	 */
	private ServerStatus serverStatus;
	
	/**
	 * Return code
	 */
	private int returnCode;

	public Response(int messageID, int returnCode, ServerStatus serverStatus) {
		super(messageID);
		this.returnCode = returnCode;
		this.serverStatus = serverStatus;
	}
	
	/**
	 * Meant for objects about to be filled by readData; until then returnCode is 0 and
	 * serverStatus is null, and writeData needs a non-null status.
	 */
	protected Response(int messageID) {
		super(messageID);
	}

	/**
	 * Subclass overrides call this before writing anything else, so the return code and status
	 * always precede their own fields; readData has to mirror the same order.
	 */
	protected void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(returnCode);
		serverStatus.writeData(dos);
	}

	protected void readData(DataInputStream dis) throws IOException {
		returnCode = dis.readInt();
		
		// A new ServerStatus is created on every read, so a status object obtained earlier from
		// getServerStatus is not changed by a later read.
		serverStatus = new ServerStatus();
		serverStatus.readData(dis);
	}
	
	/**
	 * Get the return code
	 * @return Return code
	 */
	public int getReturnCode() {
		return returnCode;
	}
	
	/**
	 * Get server status
	 * @return Server status
	 */
	public ServerStatus getServerStatus() {
		return serverStatus;
	}
	
	public String toString() {
		return "Response(" + returnCode + ")";
	}
}
