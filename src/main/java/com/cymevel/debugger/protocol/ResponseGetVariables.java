/*
 * Reply with message ID 41 to a get-variables request, carrying a type code, a variable identifier
 * only when the type is 0, and a count-prefixed list of TreeElementDisplay entries.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GET_VARIABLES
 */
public class ResponseGetVariables extends ResponseThread {
	private VariableIdentifier variableIdentifier;
	
	private int type;
	
	private List treevalues;

	protected ResponseGetVariables() {
		super(41);
	}

	public ResponseGetVariables(int returnCode, ServerStatus serverStatus, String threadName,
			int threadState, List positionStack, VariableIdentifier variableIdentifier, int type,
			List treevalues) {
		super(41, returnCode, serverStatus, threadName, threadState, positionStack);
		
		this.variableIdentifier = variableIdentifier;
		this.type = type;
		this.treevalues = treevalues;
	}

	public VariableIdentifier getVariableIdentifier() {
	    return variableIdentifier;
	}

	public int getType() {
	    return type;
	}

	public List getTreevalues() {
	    return treevalues;
	}

	protected void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		
		dos.writeInt(type);
		
		// type 0 carries a variable identifier
		if(type == 0) {
			variableIdentifier.writeData(dos);
		}
		
		// A null list is written as count 0, the same as an empty list, so the reader cannot tell
		// the two apart and always gets an empty ArrayList back.
		if(treevalues != null) {
			dos.writeInt(treevalues.size());
			int s = treevalues.size();
			for(int i = 0; i < s; i++) {
				TreeElementDisplay ted = (TreeElementDisplay)treevalues.get(i);
				ted.writeData(dos);
			}
		} else {
			dos.writeInt(0);
		}
	}

	protected void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		
		type = dis.readInt();
		if(type == 0) {
			// Read through Operand.read, which consumes a leading operand tag; a tag for another
			// operand kind makes the cast throw ClassCastException.
			variableIdentifier = (VariableIdentifier)Operand.read(dis);
		}
		
		int size = dis.readInt();
		treevalues = new ArrayList();
		// A zero or negative count leaves the new list empty.
		if(size > 0) {
			for(int i = 0; i < size; i++) {
				TreeElementDisplay ted = new TreeElementDisplay();
				ted.readData(dis);
				treevalues.add(ted);
			}
		}
	}
	
}
