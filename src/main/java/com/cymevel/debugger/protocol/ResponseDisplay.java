/*
 * Reply with message ID 2 to a display request, naming its target either by variable identifier
 * (type 0) or by environment name (type 1) and carrying the value. The value takes one of three
 * shapes: a text string, a raw byte array when hex is set, or a list of TreeElementDisplay
 * entries. After the thread fields the body is the type, the target, the hex flag, and then an int
 * count that is 0 for a flat value and otherwise gives the number of tree entries that follow.
 */
package com.cymevel.debugger.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DISPLAY
 */
public class ResponseDisplay extends ResponseThread {
	/**
	 * ID
	 */
	private VariableIdentifier variableIdentifier;
	
	/**
	 * ENV_NAME
	 */
	private String envName;
	
	private int type;
	
	private boolean hex;
	
	private String stringValue;
	
	private byte[] byteValue;
	
	private List treevalues;

	public ResponseDisplay(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String envName, String threadName, int threadState, List positionStack, String stringValue) {
		// Delegates with hex false, so writeData sends the string form.
		this(returnCode, serverStatus, variableIdentifier, 
		envName, threadName, threadState, positionStack,
		false);
		
		this.stringValue = stringValue;
		this.byteValue = null;
	}

	public ResponseDisplay(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String envName, String threadName, int threadState, List positionStack, byte[] byteValue) {
		// Delegates with hex true, so writeData sends the bytes behind a length prefix.
		this(returnCode, serverStatus, variableIdentifier, 
			envName, threadName, threadState, positionStack,
			true);
			
		this.stringValue = null;
		this.byteValue = byteValue;
	}
	
	public ResponseDisplay(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String envName, String threadName, int threadState, List positionStack, List treevalues, boolean hex) {
			
		this(returnCode, serverStatus, variableIdentifier, 
			envName, threadName, threadState, positionStack,
			hex);
			
		// The first tree entry's value is reused as stringValue, so treevalues must be non-empty
		// or get(0) throws IndexOutOfBoundsException.
		TreeElementDisplay ted = (TreeElementDisplay)treevalues.get(0);
		this.stringValue = ted.getValue();
		this.byteValue = null;
		this.treevalues = treevalues;
	}
	
	public ResponseDisplay(int returnCode, ServerStatus serverStatus, VariableIdentifier variableIdentifier,
			String envName, String threadName, int threadState, List positionStack, boolean hex) {
		super(2, returnCode, serverStatus, threadName, threadState, positionStack);
		
		// 1 = ENV_NAME, 0 = ID
		if(envName != null) {
			type = 1;
		} else {
			type = 0;
		}
		
		this.variableIdentifier = variableIdentifier;
		this.envName = envName;
		this.hex = hex;
	}

	protected ResponseDisplay() {
		super(2);
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		dos.writeInt(type);
		// Any nonzero type takes the envName branch, both here and in readData.
		if(type == 0) {
			variableIdentifier.writeData(dos);
		} else {
			writeUTF(dos, envName);
		}
		dos.writeBoolean(hex);
		// A null tree list means a flat value: the count 0 tells the reader to expect either a
		// length-prefixed byte array or a string, chosen by the hex flag.
		if(treevalues == null) {
			dos.writeInt(0);
			if(hex) {
				dos.writeInt(byteValue.length);
				dos.write(byteValue);
			} else {
				Message.writeUTF(dos, stringValue);
			}
		} else {
			dos.writeInt(treevalues.size());
			int s = treevalues.size();
			for(int i = 0; i < s; i++) {
				TreeElementDisplay ted = (TreeElementDisplay)treevalues.get(i);
				ted.writeData(dos);
			}
		}
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		type = dis.readInt();
		if(type == 0) {
			variableIdentifier = new VariableIdentifier();
			variableIdentifier.readData(dis);
		} else {
			envName = Message.readUTF(dis);
		}
		hex = dis.readBoolean();
		int s = dis.readInt();
		// Count 0 selects the flat form; for example, hex true followed by a length of 3 then
		// reads exactly 3 bytes.
		if(s == 0) {
			if(hex) {
				int len = dis.readInt();
				byteValue = readBytes(dis, len);
			} else {
				stringValue = Message.readUTF(dis);
			}
		} else {
			treevalues = new ArrayList();
			for(int i = 0; i < s; i++) {
				TreeElementDisplay ted = new TreeElementDisplay();
				ted.readData(dis);
				treevalues.add(ted);
			}
		}
	}
	
	/**
	 * Reads exactly len bytes through a buffer of at most 8192, so the claimed length alone does
	 * not size the first allocation; for example, len 20000 takes reads of up to 8192, 8192 and
	 * 3616 bytes, and more rounds if read returns fewer.
	 */
	private static byte[] readBytes(DataInputStream dis, int len) throws IOException {
		// A negative length taken from the stream is rejected before any buffer is allocated.
		if (len < 0) {
			throw new IOException("Invalid length " + len);
		}
		byte[] buf = new byte[Math.min(len, 8192)];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
		int remaining = len;
		while (remaining > 0) {
			int n = dis.read(buf, 0, Math.min(remaining, buf.length));
			// read returns -1 at end of stream, which is turned into EOFException so that a
			// truncated value is never returned partly filled.
			if (n < 0) {
				throw new EOFException();
			}
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}
	
	/**
	 * Get ID from DISPLAY
	 * @return ID
	 */
	public VariableIdentifier getVariableIdentifier() {
		return variableIdentifier;
	}

	/**
	 * Get ENV_NAME from DISPLAY
	 * @return ENV_NAME
	 */
	public String getEnvName() {
		return envName;
	}
	
	/**
	 * Get type
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Get byte value
	 * @return byte value
	 */
	public byte[] getByteValue() {
		return byteValue;
	}
	
	/**
	 * Get hex
	 * @return Hex
	 */
	public boolean isHex() {
		return hex;
	}
	
	/**
	 * Get string value
	 * @return String value
	 */
	public String getStringValue() {
		return stringValue;
	}
	
	/**
	 * True only when a tree list was given to the tree constructor or was read with a nonzero
	 * count.
	 */
	public boolean displayAsTree() {
		return treevalues != null;
	}
	
	public List getTreeValues() {
		return treevalues;
	}
}
