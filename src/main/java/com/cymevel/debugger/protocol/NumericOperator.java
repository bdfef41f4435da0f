/*
 * Maps the four arithmetic symbols to the int codes 0 to 3, sends the code as a single int, and
 * maps it back to a symbol for debug printing.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NumericOperator {
	public static final int ADD = 0;
	public static final int SUBTRACT = 1;
	public static final int DIVIDE = 2;
	public static final int MULTIPLY = 3;
	
	private int type;
	
	/**
	 * Matches the whole string exactly, so " +" is rejected with IllegalArgumentException, and a
	 * null argument fails on the equals call.
	 */
	public NumericOperator(String operator) throws IllegalArgumentException {
		if (operator.equals("+")) {
			type = ADD;
		} else if (operator.equals("-")) {
			type = SUBTRACT;
		} else if (operator.equals("/")) {
			type = DIVIDE;
		} else if (operator.equals("*")) {
			type = MULTIPLY;
		} else {
			throw new IllegalArgumentException("Invalid operation");
		}
	}
	
	protected NumericOperator() {
	}

	public void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
	}

	public void readData(DataInputStream dis) throws IOException {
		type = dis.readInt();
	}
	
	public int getType() {
		return type;
	}

	public void printDebug(int indent) {
		// A code outside 0 to 3, which readData can store because the int is not checked, prints
		// nothing at all.
		switch (type) {
			case ADD:
				printDebug(indent, "+");
				break;
			case SUBTRACT:
				printDebug(indent, "-");
				break;
			case DIVIDE:
				printDebug(indent, "/");
				break;
			case MULTIPLY:
				printDebug(indent, "*");
				break;
		}
	}
	
	protected void printDebug(int indent, String s) {
		for (int i = 0; i < indent; i++) {
			System.out.print(" ");
		}
		System.out.println(s);
	}
}
