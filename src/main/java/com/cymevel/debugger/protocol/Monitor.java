package com.cymevel.debugger.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Monitor
 * 
 */
public class Monitor {

	/**
	 * Tipul pentru monitorizarea unei variabile.
	 */
	public static final int TYPE_VARIABLE = 0;
	/**
	 * Tipul pentru monitorizarea unei variabile din mediu.
	 */
	public static final int TYPE_ENV_NAME = 1;
	/**
	 * Tipul pentru intoarcerea listei de monitoare.
	 */
	public static final int TYPE_LIST = 2;
	/**
	 * Tipul pentru curatarea unei variabile monitorizate.
	 */
	public static final int CLEAR_VARIABLE = 3;
	/**
	 * Tipul pentru curatarea unei variabile din mediu.
	 */
	public static final int CLEAR_ENV_NAME = 4;
	/**
	 * Tipul pentru curatarea tuturor monitoarelor.
	 */
	public static final int CLEAR_ALL = 5;

	/**
	 * The constructors set TYPE_VARIABLE or TYPE_ENV_NAME. readData accepts any int, and every
	 * value other than TYPE_VARIABLE is serialized with envName.
	 */
	private int type;
	private VariableIdentifier variableIdentifier;
	private String programName;
	private String envName;
	private String stringValue;
	private byte[] byteValue;
	private boolean hex;
	private boolean enabled;
	private boolean changed;
	private ConditionM cond;

	/**
	 * String-mode monitor. A non-null envName makes it an environment monitor; otherwise it
	 * watches variableIdentifier.
	 */
	public Monitor(String programName, VariableIdentifier variableIdentifier,
			String envName, String stringValue, boolean enabled,
			boolean changed, int typeCond, String valueCond) {
		if (envName != null)
			type = TYPE_ENV_NAME;
		else
			type = TYPE_VARIABLE;
		this.programName = programName;
		this.variableIdentifier = variableIdentifier;
		this.envName = envName;
		hex = false;
		this.stringValue = stringValue;
		this.byteValue = null;
		this.enabled = enabled;
		this.changed = changed;
		cond = new ConditionM(typeCond, valueCond);
	}

	/**
	 * Hex-mode counterpart. The value is kept as raw bytes and stringValue stays null.
	 */
	public Monitor(String programName, VariableIdentifier variableIdentifier,
			String envName, byte[] byteValue, boolean enabled,
			boolean changed, int typeCond, String valueCond) {
		if (envName != null)
			type = TYPE_ENV_NAME;
		else
			type = TYPE_VARIABLE;
		this.programName = programName;
		this.variableIdentifier = variableIdentifier;
		this.envName = envName;
		hex = true;
		this.stringValue = null;
		this.byteValue = byteValue;
		this.enabled = enabled;
		this.changed = changed;
		cond = new ConditionM(typeCond, valueCond);
	}

	/**
	 * For readData only. cond stays null until then, so writeData must not be called on such an
	 * instance first.
	 */
	protected Monitor() {
	}

	/**
	 * Field order must match readData. A null value is replaced in place by an empty array or "",
	 * so the object itself changes on the first write.
	 */
	public void writeData(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
		Message.writeUTF(dos, programName);
		// With TYPE_VARIABLE, variableIdentifier must be non-null; with any other type, envName
		// must be non-null.
		if (type == TYPE_VARIABLE)
			variableIdentifier.writeData(dos);
		else
			Message.writeUTF(dos, envName);
		dos.writeBoolean(hex);
		if (hex) {
			if (byteValue == null)
				byteValue = new byte[0];
			dos.writeInt(byteValue.length);
			dos.write(byteValue);
		} else {
			if (stringValue == null)
				stringValue = "";
			Message.writeUTF(dos, stringValue);
		}
		dos.writeBoolean(enabled);
		dos.writeBoolean(changed);
		cond.writeData(dos);
	}

	public void readData(DataInputStream dis) throws IOException {
		type = dis.readInt();
		programName = Message.readUTF(dis);
		if (type == TYPE_VARIABLE) {
			variableIdentifier = new VariableIdentifier();
			variableIdentifier.readData(dis);
		} else
			envName = Message.readUTF(dis);
		hex = dis.readBoolean();
		if (hex) {
			int len = dis.readInt();
			// A length of zero or less reads no bytes and yields an empty array, matching what
			// writeData sends for an empty or null value.
			if (len > 0) {
				byteValue = readBytes(dis, len);
			} else {
				byteValue = new byte[0];
			}
		} else
			stringValue = Message.readUTF(dis);
		enabled = dis.readBoolean();
		changed = dis.readBoolean();
		cond = new ConditionM();
		cond.readData(dis);
	}

	/**
	 * Same chunked read as in Message, where that helper is private.
	 */
	private static byte[] readBytes(DataInputStream dis, int len)
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len,
				8192));
		byte[] buf = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0)
				throw new EOFException();
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	/**
	 * Intoarce numele programului variabilei.
	 * 
	 * @return Numele programului.
	 */
	public String getProgramName() {
		return programName;
	}

	/**
	 * Intoarce tipul variabilei.
	 * 
	 * @return Tipul variabilei.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Intoarce variabila monitorizata.
	 * 
	 * @return Identificatorul variabilei.
	 */
	public VariableIdentifier getVariableIdentifier() {
		return variableIdentifier;
	}

	/**
	 * Intoarce numele variabilei de mediu.
	 * 
	 * @return Numele variabilei de mediu monitorizate.
	 */
	public String getEnvName() {
		return envName;
	}

	/**
	 * Intoarce valoarea hex a variabilei.
	 * 
	 * @return Valoarea hex sau NULL daca este false (modul String).
	 */
	public byte[] getByteValue() {
		return byteValue;
	}

	/**
	 * Intoarce modul de reprezentare a valorii.
	 * 
	 * @return Modul de reprezentare (true - HEXDUMP; false - STRING).
	 */
	public boolean isHex() {
		return hex;
	}

	/**
	 * Intoarce starea de activare sau dezactivare a monitorizarii variabilei.
	 * 
	 * @return Starea de activare/dezactivare.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Intoarce true daca variabila monitorizata a fost modificata.
	 * 
	 * @return Rezultatul expresiei.
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Intoarce valoarea String a variabilei.
	 * 
	 * @return Valoarea String sau null daca este true (modul HexDump).
	 */
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * Intoarce tipul conditiei.
	 * 
	 * @return Tipul conditiei.
	 */
	public int getTypeCond() {
		return cond.getTypeCond();
	}

	/**
	 * @return Valoarea conditiei.
	 */
	public String getValueCond() {
		return cond.getValueCond();
	}

}
