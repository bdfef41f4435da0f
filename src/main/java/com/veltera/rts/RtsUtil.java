package com.veltera.rts;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Helpers of the runtime's binary records.
 */
public class RtsUtil {
	/**
	 * A string that may be null: a flag, then its modified UTF-8 form.
	 */
	public static void writeUTFOptmz(String s, DataOutput out) throws IOException {
		out.writeBoolean(s != null);
		if (s != null) {
			out.writeUTF(s);
		}
	}

	public static String readUTFOptmz(DataInput in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	/** A null string is written as an empty one. */
	public static void writeUTF(String s, DataOutput out) throws IOException {
		out.writeUTF(s != null ? s : "");
	}

	public static String readUTF(DataInput in) throws IOException {
		return in.readUTF();
	}
}
