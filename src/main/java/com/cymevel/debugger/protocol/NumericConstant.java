/*
 * Carries a numeric literal operand on the wire as the operand type tag followed by the literal
 * text, which stays a string and is never parsed into a number here.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NumericConstant extends Operand {
	private String value;
	
	public NumericConstant(String value) {
		super(Operand.OPERAND_TYPE_NUMERIC_CONSTANT);
		this.value = value;
	}
	
	protected NumericConstant() {
		super(Operand.OPERAND_TYPE_NUMERIC_CONSTANT);
	}
	
	public void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		Message.writeUTF(dos, value);
	}

	public void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		readBody(dis);
	}

	/**
	 * Reads only the text: Operand.read calls this after it has consumed the tag itself, whereas
	 * readData reads the tag first and then delegates here.
	 */
	protected void readBody(DataInputStream dis) throws IOException {
		value = Message.readUTF(dis);
	}
	
	public String getValue() {
		return value;
	}

	public void printDebug(int indent) {
		printDebug(indent, "NumericConstant:" + value);
	}
}
