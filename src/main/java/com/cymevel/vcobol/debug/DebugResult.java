/*
 * Carries the answer to a debugger query about one COBOL item: a type code from the constants
 * below plus a string, byte array or boolean payload, or a null marker. toString picks whichever
 * payload is present, in a fixed order.
 */
package com.cymevel.vcobol.debug;

public class DebugResult {
	public static final int UNKNOWN_TYPE = 0;
	public static final int GROUP_TYPE = 1;
	public static final int OBJECT_REFERENCE_TYPE = 2;
	public static final int ALPHANUMERIC_TYPE = 3;
	public static final int DECIMAL_STORAGE_TYPE = 4;
	public static final int PACKED_DECIMAL_STORAGE_TYPE = 5;
	public static final int ASCII_STORAGE_TYPE = 6;
	public static final int BINARY_TYPE = 7;
	public static final int NUMERIC_EDITED_TYPE = 8;
	public static final int CONDITION_TYPE = 9;
	public static final int WORKING_STORAGE_TYPE = 10;
	public static final int LINKAGE_TYPE = 11;
	public static final int FILE_TYPE = 12;
		
	private boolean isNull;
	private byte byteValue[];
	private String stringValue;
	private boolean booleanValue;
	private int type = UNKNOWN_TYPE;

	/**
	 * Private because it is only used by getNullResult, which fills in the fields itself.
	 */
	private DebugResult() {
	}
	
	/**
	 * The index is stored as decimal text and tagged BINARY_TYPE, so 42 becomes "42".
	 */
	public DebugResult(int indexValue)
	{
		this.stringValue = Integer.toString(indexValue);
		this.type = BINARY_TYPE;
	}

	public DebugResult(String stringValue, int type)
	{
		this.stringValue = stringValue;
		this.type = type;
	}
	
	public DebugResult(byte[] byteValue, int type)
	{
		this.byteValue = byteValue;		
		this.type = type;
	}

	/**
	 * A condition result may later get a string through setStringValue, which toString then shows
	 * in brackets.
	 */
	public DebugResult(boolean booleanValue)
	{
		this.booleanValue = booleanValue;
		this.type = CONDITION_TYPE;
	}
	
	/**
	 * Keeps the type so a caller still knows what kind of item had no value.
	 */
	public static DebugResult getNullResult(int type)
	{
		DebugResult Return = new DebugResult();
		Return.type = type;
		Return.isNull = true;
		return Return;
	}

	public boolean isNull()
	{
		return isNull;
	}

	public boolean isCondition()
	{
		return type == CONDITION_TYPE;
	}
	
	public byte[] getByteValue() {
		return byteValue;
	}

	public void setByteValue(byte[] byteValue) {
		this.byteValue = byteValue;
	}
	
	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}
	
	public boolean getBooleanValue()
	{
		return booleanValue;
	}
	
	public int getType()
	{
		return type;
	}

	@Override
	public String toString() {
		// Checks in order null, condition, bytes, string; a condition true with string "Y" prints
		// "true [Y]", and bytes are decoded with the platform default charset.
		if (isNull())
			return "null";
		else if (isCondition())
			return "" + getBooleanValue() + (getStringValue() != null ? " [" + getStringValue() + "]" : "");
		else if (getByteValue() != null)
			return new String(getByteValue());
		else
		if (getStringValue() != null)
			return getStringValue();
		else
			return "";
	}
}
