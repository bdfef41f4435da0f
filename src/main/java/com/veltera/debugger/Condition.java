package com.veltera.debugger;

import com.veltera.gui.ScreenUtility;
import com.veltera.interfaces.debugger.ICondition;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.RtsUtil;
import com.veltera.types.CobolNum;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Holds the conditions for a breapoint or a level 88.
 * 
 */
public class Condition implements ICondition,DataExternalizable{

	private static final long serialVersionUID = 1000006L;

	// flags
	public static final int ALWAYS=0;
	public static final int NEVER=1;
	public static final int EQUAL=2;
	public static final int NOT_EQUAL=3;
	public static final int GREATER=4;
	public static final int LESS=5;
	public static final int GREATER_OR_EQUAL=6;
	public static final int LESS_OR_EQUAL=7;
	public static final String WHEN = "when";
	public static final String ALWAYS_STR = "always";
	public static final String NEVER_STR = "never";
	public static final String EQUAL_STR = "=";
	public static final String NOT_EQUAL_STR = "!=";
	public static final String GREATER_STR = ">";
	public static final String LESS_STR = "<";
	public static final String GREATER_OR_EQUAL_STR = ">=";
	public static final String LESS_OR_EQUAL_STR = "<=";

	// Condition type
	public static final byte NO_CONDITION = 0;
	public static final byte OBJECT_CONDITION = 1;
	public static final byte STRING_CONDITION = 2;

	/**
	 * The type stays -1 until parsed. evaluate returns false for -1, while getTypeStr reports it
	 * as "always".
	 */
	private int type=-1; // conditon
	private String stringValue;
	private boolean isHex;
	private CobolNum numericValue;
	
	/**
	 * always and never stand at 0 and 1, as their types; the order of the others differs from
	 * their flag values, so the array must not be indexed by type.
	 */
	public static final String[] conditionStrings=
	{
		ALWAYS_STR,
		NEVER_STR,
		EQUAL_STR,
		NOT_EQUAL_STR,
		LESS_STR,
		LESS_OR_EQUAL_STR,
		GREATER_STR,
		GREATER_OR_EQUAL_STR
	};

	
	/**
	 * Constructor.
	 */
	public Condition() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param tm The tokenizer holding the condition.
	 * @param hex <code>true</code> if the value is hexadecimal.
	 * @throws DebuggerException
	 */
	public Condition(DebugTM tm,boolean hex) throws DebuggerException {
		super();
		this.isHex=hex;
		String tk=tm.getToken();
		if (tk == null) {
			throw new DebuggerException(5);
		}
		if (tk.equalsIgnoreCase(ALWAYS_STR)){
			type=ALWAYS;
		} else if (tk.equalsIgnoreCase(NEVER_STR)){
			type=NEVER;
		} else if(tk.equals(EQUAL_STR)){
			type=EQUAL;
		} else if(tk.equals("!")){
			type=NOT_EQUAL;
		} else if(tk.equals(GREATER_STR)){
			type=GREATER;
		} else if(tk.equals(LESS_STR)){
			type=LESS;			
		} else {
			throw new DebuggerException(5);
		}
		if(type != Condition.ALWAYS && type != Condition.NEVER){
			if(type == Condition.GREATER){
				// A ">" followed by "=" becomes ">=". Any other token is pushed back.
				tk=tm.getAllToken();
				if(tk != null && tk.equals(EQUAL_STR)){
					type=GREATER_OR_EQUAL;
				} else {
					tm.ungetAllToken();
				}
			} else if(type == Condition.LESS){
				tk=tm.getAllToken();
				if(tk != null && tk.equals(EQUAL_STR)){
					type=LESS_OR_EQUAL;
				} else {
					tm.ungetAllToken();
				}
			}  else if(type == Condition.NOT_EQUAL){
				tk=tm.getAllToken();
				if(tk == null || !tk.equals(EQUAL_STR)){
					throw new DebuggerException(5);
				}
			}  
			// All remaining tokens are joined and one pair of surrounding quotes is removed, so
			// "ABC" becomes ABC. No value at all leaves an empty string.
			tk=tm.getToken();
			if(tk!=null){
				StringBuffer v=new StringBuffer(tk);
				while((tk=tm.getAllToken()) != null){
					v.append(tk);
				}
				//strip leading and trailing quote marks
				if ((v.length() >= 2)
						&& (v.charAt(0) == '"')
						&& (v.charAt(v.length() - 1) == '"')) {
					v.deleteCharAt(0);
					v.deleteCharAt(v.length() - 1);
				}
				setValue(hex,v.toString());
			}else{
				stringValue="";
			}
		}
	}
	
	public Condition(int type,boolean isHex,String stringValue){
		this.type=type;
		this.isHex=isHex;
		this.stringValue=stringValue;
	}

	/**
	 * Tells if the condition is valid.
	 * <p>
	 * This method is called when an event corrisponding to a breakpoint occurs.
	 * If this method returns <code>true</code> then the breakpoint should be activated. 
	 * 
	 * @param obj The COBOL object for which the condition should be checked; the object 
	 * is usually an instance of <code>ICobolVar</code> or <code>Level88</code>.
	 * @return <code>true</code> if the condition is valid and the breakpoint is to be activated.
	 */
	public boolean evaluate(Object obj){
		// ALWAYS matches without looking at obj.
		if(type==Condition.ALWAYS) return true;
		if(type==Condition.NEVER) return false;

		int c;
		if (obj instanceof ICobolVar){
			//evaluate numericValue
			ICobolVar cv = (ICobolVar)obj;
			if(numericValue!=null){
				c = compareNumeric(cv);
			} else {
				//evaluate string
				c = compareString(cv);
				if (c == COMPARE_ERROR) return false;
			}
		} else if (obj instanceof Level88) {
			//level 88 condition
			c=Boolean.toString(((Level88)obj).getValue()).compareTo(stringValue);
		} else
			c=obj.toString().compareTo(stringValue);
		switch(type){
			case EQUAL:
				return (c == 0);
			case NOT_EQUAL:
				return (c!= 0);
			case GREATER:
				return (c > 0);
			case LESS:
				return (c < 0);
			case GREATER_OR_EQUAL:
				return (c >= 0);
			case LESS_OR_EQUAL:
				return (c <= 0);
		}
		return false;
	}
	
	/**
	 * Compare a numeric variable with the stored 
	 * numericValue
	 * @param cv variable to evaluate
	 * @return the comparison result
	 */
	private int compareNumeric(ICobolVar cv){
		return cv.compareTo(numericValue);
	}
	
	private static final int COMPARE_ERROR = Integer.MIN_VALUE;

	/**
	 * Compare a toString() value with the stored string value.
	 * @param cv variable to evaluate
	 * @return the comparison result, COMPARE_ERROR on error
	 */
	private int compareString(ICobolVar cv){
		try {
			if (isHex) {
				//parse String as HexNumber
				return new BigInteger(DebugUtilities.toHexString(cv),16).compareTo(new BigInteger(stringValue,16));
			} else {
				//trim spaces
				return ScreenUtility.rightTrim(cv.toString()).compareTo(stringValue);
			}
		} catch (Exception ex) {
			return COMPARE_ERROR;
		}
	}
	
	/**
	 * Sets the value of the condition.
	 * 
	 * @param val The value as a string.
	 * @throws DebuggerException
	 */
	public void setValue(boolean hex,String val) throws DebuggerException {
		// Hex values must pass checkHexString. Other values are tried as numbers.
		stringValue = ScreenUtility.rightTrim(val);
		if (hex) {
			if (!DebugUtilities.checkHexString(stringValue)) {
				throw new DebuggerException(5);
			}
		} else {
			setNumericValue();
		}
	}

	private void setNumericValue(){
			try {
				// A comma is accepted as the decimal separator, so "3,5" becomes 3.5. A
				// non-numeric value leaves numericValue null and is compared as a string.
				numericValue = CobolNum.noo(new BigDecimal(stringValue.trim().replace(',', '.')));
			} catch (NumberFormatException ex) {
				// we consider the value as a string
			}
	}
	
	

	/**
	 * Gets the value of the condition, as a string.
 	 * 
 	 * @return The value, converted o string.
	 */
	public String getValue(){
		// Once the value has been parsed as a number, the numeric form is returned instead of the
		// original text.
		return numericValue != null ? numericValue.toString() : stringValue;
	}
	
	
	public String toString(){
		// <=,>= >,< != =
		switch(type){
			case EQUAL:
			case NOT_EQUAL:
			case GREATER:
			case LESS:
			case GREATER_OR_EQUAL:
			case LESS_OR_EQUAL:
				return getTypeStr()+" "+
				getValueStr();
			default:return getTypeStr();
		}
	}
	
	public String getValueStr(){
		String v=getValue();
		if(v!=null) return v;
		return "";
	}
	
	public String getTypeStr() {
		switch (type) {
		case EQUAL:
			return EQUAL_STR;
		case NOT_EQUAL:
			return NOT_EQUAL_STR;
		case GREATER:
			return GREATER_STR;
		case LESS:
			return LESS_STR;
		case GREATER_OR_EQUAL:
			return GREATER_OR_EQUAL_STR;
		case LESS_OR_EQUAL:
			return LESS_OR_EQUAL_STR;
		case NEVER:
			return NEVER_STR;
		}
		return ALWAYS_STR;
	}

	public int getType() {
		return type;
	}

	public static final String[] getConditionStrings() {
		return conditionStrings;
	}

	/**
	 * Only the type, the hex flag and the string are written. readExternal rebuilds the numeric
	 * value from the string.
	 */
	public void writeExternal(DataOutput out) throws IOException {
		out.writeInt(type);
		out.writeBoolean(isHex);
		RtsUtil.writeUTF(stringValue, out);
		
	}

	public void readExternal(DataInput in) throws IOException {
		type=in.readInt();
		isHex=in.readBoolean();
		stringValue=RtsUtil.readUTF(in);
		if (!isHex && stringValue != null) {
			setNumericValue();
		} else {
			numericValue = null;
		}
	}

}
