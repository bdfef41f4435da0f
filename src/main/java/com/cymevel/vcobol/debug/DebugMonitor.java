/*
 * Represents one watched value, either a COBOL data item named by a VariableIdentifier or an
 * environment variable named by envName, and keeps its last known value as a String or, when built
 * from a byte array, as bytes (the hex flag). Callers pass each new reading to isValueChanged,
 * which compares it with the stored value, stores it when it differs and sets the changed flag.
 * isVerified hands the reading to a DebugConditionM built from typeCond and valueCond. getKey
 * forms the "program:thread:name" string that identifies the monitor.
 */
package com.cymevel.vcobol.debug;

import com.cymevel.debugger.protocol.VariableIdentifier;

/**
 * Monitor class - used to represent COBOL data or environment variable
 */
public class DebugMonitor {
	/**
	 * Only the two envName constructors switch this to TYPE_ENVIRONMENT; the VariableIdentifier
	 * constructors keep the data default.
	 */
	private int type = TYPE_DATA;
	private static final int TYPE_DATA = 0;
	private static final int TYPE_ENVIRONMENT = 1;
	
	private final VariableIdentifier vi;
	private final String programName;
	private final String threadName;
	private String stringValue;
	private byte byteValue[];
	
	private String envName;
	/**
	 * True exactly when a byte[] constructor was used; it decides whether stringValue or byteValue
	 * holds the value and which cast setValue(Object) and isValueChanged apply.
	 */
	private final boolean hex;
	private final boolean enabled;
	/**
	 * Reset and set again by each isValueChanged call, so it reflects only the most recent
	 * comparison unless setChanged overrides it.
	 */
	private boolean changed;
	
	private DebugConditionM cond;

	public DebugMonitor(		
			VariableIdentifier vi,
			String programName,
			String threadName, 
			String value, 
			int typeCond, 
			String valueCond,			 
			boolean enabled) {
		this.vi = vi;
		this.programName = programName;
		this.threadName = threadName;
		this.stringValue = value;
		this.byteValue = null;
		this.envName = null;
		this.hex = false;
		this.enabled  = enabled;
		cond = new DebugConditionM(typeCond, valueCond);
	}
	
	public DebugMonitor(		
			VariableIdentifier vi, 
			String programName,
			String threadName, 
			byte[] value, 
			int typeCond, 
			String valueCond, 
			boolean enabled) {
		this.vi = vi;
		this.programName = programName;
		this.threadName = threadName;
		this.stringValue = null;
		this.byteValue = value;
		this.envName = null;
		this.hex = true;
		this.enabled = enabled;
		cond = new DebugConditionM(typeCond, valueCond);		
	}
	
	public DebugMonitor(		
			String envName, 
			String programName,
			String threadName,
			String value, 
			int typeCond, 
			String valueCond,
			boolean enabled) {
		type = TYPE_ENVIRONMENT;
		this.vi = null;		
		this.programName = programName;
		this.threadName = threadName;
		this.stringValue = value;		
		this.byteValue = null;
		this.envName = envName;
		this.hex = false;
		this.enabled = enabled;
		cond = new DebugConditionM(typeCond, valueCond);
	}	
	
	public DebugMonitor(
			String envName, 
			String programName,
			String threadName,
			byte[] value, 
			int typeCond,
			String valueCond,
			boolean enabled) {
		type = TYPE_ENVIRONMENT;
		this.vi = null;
		this.programName = programName;
		this.threadName = threadName;
		this.stringValue = null;		
		this.byteValue = value;
		this.envName = envName;
		this.hex = true;
		this.enabled = enabled;
		cond = new DebugConditionM(typeCond, valueCond);
	}
	
	/**
	 * vi is null for environment monitors, so envName must be tested first; a data item in program
	 * PROG on thread main gives, for example, "PROG:main:" followed by the item's full name.
	 */
	public String getKey() {
		if (envName != null)
			return programName +":" + threadName +":" + envName;		

		return programName +":" + threadName +":" + vi.getFullName();
	}
	
	/**
	 * Builds the same format as the instance method, so a caller can form a lookup key without
	 * having a monitor.
	 */
	public static String getKey(String pn, String tn, String name) {		
		return pn +":" + tn +":" + name;		
	}
	
	public String getProgramName() {
		return programName;
	}

	public String getThreadName() {
		return threadName;
	}
	
	public VariableIdentifier getVariableIdentifier() {
		return vi;
	}
	
	public byte[] getByteValue() {
		return byteValue;
	}

	public String getEnvName() {
		return envName;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean isHex() {
		return hex;
	}	
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public String getStringValue() {
		return stringValue;
	}
	
	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean c) {
		this.changed = c;
	}
	
	/**
	 * Casts by the hex flag, so a hex monitor must receive a byte[] and any other monitor a
	 * String, or the cast throws ClassCastException.
	 */
	public void setValue(Object o) {
		if (this.hex)			
			setValue((byte[])o);
		else
			setValue((String)o); 
	}
	
	public void setValue(String value) {
		this.stringValue = value;
	}
	
	public void setValue(byte[] value) {
		this.byteValue = value;
	}
	
	@Override
	public String toString() {		
		return getKey() + ":" + hex + ":" + enabled;
	}
	
	/**
	 * Verify if data has changed
	 * Save the new data value
	 */
	public boolean isValueChanged(Object o) {
		boolean ret = false;
		// Cleared first so that a call which finds no difference leaves changed false.
		changed = false;
		if (hex) {
			byte[] b = (byte[])o;
			// First reading: nothing is stored yet, so the value is saved and reported as
			// unchanged.
			if (byteValue == null) {
				ret = false;
				setValue(o);
			} else {
				// A null reading against stored bytes counts as a change and stores null, so the
				// next reading is treated as a first reading again.
				if (b == null) {
					ret = true;
				} else {				
					// When the lengths differ ret is already true and the loop below does not run,
					// so the shorter array is never indexed past its end; equal lengths {1,2,3}
					// and {1,2,4} differ at index 2.
					if (b.length != byteValue.length) {
						ret = true;					
					}
					for (int i = 0; !ret && i < byteValue.length; i++) {
						if (b[i] != byteValue[i]) {
							ret = true;
						}
					}
				}
			}
		} else {
			if (stringValue == null) {
				ret = false;
				setValue(o);
			} else {
				// A null reading makes equals false, so it counts as a change and null is stored.
				ret = !stringValue.equals((String)o);
			}
		}
		// The stored value is replaced only on a difference, so it always holds the last reading
		// that differed.
		if (ret) {
			setValue(o);
			changed = true;
		}
		return ret;	
	}
	
	/**
	 * The byte comparison is used only for a hex monitor given a byte[]; in every other case the
	 * object is cast to String.
	 */
	public boolean isVerified(Object o) {
		if (hex && o instanceof byte[])
			return cond.isVerified((byte[])o);
		else
			return cond.isVerified((String)o);
	}
	
	public int getTypeCond()
	{
		return cond.getTypeCond();
	}
	
	public String getValueCond()
	{
		return cond.getValueCond();
	}
}
