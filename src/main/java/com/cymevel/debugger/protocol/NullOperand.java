/*
 * An operand with no body of its own: it passes 0 to the Operand constructor and reads or writes
 * nothing beyond what Operand handles.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NullOperand extends Operand {

	public NullOperand() {
		super(0);
	}
	
	public void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		//nothing else
	}
	
	/**
	 * readBody runs after the base fields and consumes nothing.
	 */
	public void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		//nothing else
		readBody(dis);
	}
	
	protected void readBody(DataInputStream dis) throws IOException {
		//nothing
	}
	
	public void printDebug(int indent) {
		printDebug(indent, "NullOperator");
	}
}
