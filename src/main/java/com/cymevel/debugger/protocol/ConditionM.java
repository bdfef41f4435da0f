package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Condition of a monitor: type 0 (always) and 1 (never) carry no value; 2 to 7 compare the
 * monitored value with valueCond (=, not =, >, <, >=, <=).
 */
public class ConditionM {

	private int typeCond;
	private String valueCond;

	public ConditionM(int typeCond, String valueCond) {
		this.typeCond = typeCond;
		this.valueCond = valueCond;
	}

	public ConditionM() {
	}

	public int getTypeCond() {
		return typeCond;
	}

	public String getValueCond() {
		return valueCond;
	}

	public void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(typeCond);
		Message.writeUTF(dos, valueCond != null ? valueCond : "");
	}

	public void readData(DataInputStream dis) throws IOException {
		typeCond = dis.readInt();
		valueCond = Message.readUTF(dis);
	}
}
