/*
 * Holds a binary arithmetic expression whose two sides are any Operand, including nested
 * operations, so writing and reading recurse through the tree in the order tag, left operand,
 * operator code, right operand.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NumericOperation extends Operand {
	private Operand operand0;
	private NumericOperator operation;
	private Operand operand1;
	
	public NumericOperation(Operand operand0, NumericOperator operation, Operand operand1) {
		super(Operand.OPERAND_TYPE_NUMERIC_OPERATION);
		this.operand0 = operand0;
		this.operation = operation;
		this.operand1 = operand1;
	}
	
	protected NumericOperation() {
		super(Operand.OPERAND_TYPE_NUMERIC_OPERATION);
	}
	
	public void writeData(DataOutputStream dos) throws IOException {
		super.writeData(dos);
		operand0.writeData(dos);
		operation.writeData(dos);
		operand1.writeData(dos);
	}

	public void readData(DataInputStream dis) throws IOException {
		super.readData(dis);
		readBody(dis);
	}

	/**
	 * Each side goes through Operand.read because its subclass is known only from its own leading
	 * tag; the operator carries no tag, so it is built empty and then filled.
	 */
	protected void readBody(DataInputStream dis) throws IOException {
		operand0 = Operand.read(dis);
		operation = new NumericOperator();
		operation.readData(dis);
		operand1 = Operand.read(dis);
	}
	
	public Operand getOperand0() {
		return operand0;
	}

	public Operand getOperand1() {
		return operand1;
	}

	public NumericOperator getOperation() {
		return operation;
	}

	public void printDebug(int indent) {
		// operand0 only supplies the inherited indenting print helper here; the text printed on
		// these label and bracket lines does not depend on it.
		operand0.printDebug(indent, "NumericOperation:");
		operand0.printDebug(indent, "(");
		operand0.printDebug(indent + 1);
		operation.printDebug(indent + 1);
		operand1.printDebug(indent + 1);
		operand0.printDebug(indent, ")");
	}
}
