/*
 * Base of the operand hierarchy, where each operand is written as an int type tag followed by a
 * subclass body. The static read method dispatches on that tag to build the matching subclass and
 * fills it through readBody, so the tag is consumed only once. Instance readData instead reads the
 * tag into the field before the subclass reads its body.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Operand {
	public static final int OPERAND_TYPE_NULL = 0;
	public static final int OPERAND_TYPE_VARIABLE_IDENTIFIER = 1;
	public static final int OPERAND_TYPE_NUMERIC_CONSTANT = 2;
	public static final int OPERAND_TYPE_NUMERIC_OPERATION = 3;
	
	private int type;
	
	protected Operand(int type) {
		this.type = type;
	};
	
	public void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
	}

	public void readData(DataInputStream dis) throws IOException {
		type = dis.readInt();
	}

	/**
	 * An unknown tag, for example 4, throws UnsupportedOperationException rather than IOException,
	 * so callers that catch only I/O errors will not catch it.
	 */
	public static Operand read(DataInputStream dis) throws IOException {
		Operand ret;
		int type = dis.readInt();
		
		switch(type) {
			case Operand.OPERAND_TYPE_NULL:
				NullOperand no = new NullOperand();
				no.readBody(dis);
				ret = no;
				break;
			case Operand.OPERAND_TYPE_VARIABLE_IDENTIFIER:
				VariableIdentifier vi = new VariableIdentifier();
				vi.readBody(dis);
				ret = vi;
				break;
			case Operand.OPERAND_TYPE_NUMERIC_CONSTANT:
				NumericConstant nc = new NumericConstant();
				nc.readBody(dis);
				ret = nc;
				break;
			case Operand.OPERAND_TYPE_NUMERIC_OPERATION:
				NumericOperation n = new NumericOperation();
				n.readBody(dis);
				ret = n;
				break;
			default:
				throw new UnsupportedOperationException("Unexpected type " + type);
		}
		
		return ret;
	}

	public abstract void printDebug(int indent);
	
	protected void printDebug(int indent, String s) {
		for (int i = 0; i < indent; i++) {
			System.out.print(" ");
		}
		System.out.println(s);
	}
	
	public int getType() {
		return type;
	}
}
