/*
 * Static helpers for the debugger: decimal parsing is passed on to DeviceUtil, and byte arrays are
 * turned into uppercase hex text.
 */
package com.cymevel.vcobol.debug;

import com.cymevel.vcobol.impl.DeviceUtil;

import java.math.BigDecimal;

public final class DebugUtil {
	
	private DebugUtil() {
	}
	
	public static BigDecimal stringToBigDecimal(String s, int l, boolean decimalPointIsComma) {
		return DeviceUtil.stringToBigDecimal(s, l, decimalPointIsComma);
	}
	
	/**
	 * Stops at len or the array end, whichever comes first; {0x1F, (byte)0xA0} with len 5 gives
	 * "1FA0".
	 */
	public static String toHexString(byte mem[], int len) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < mem.length && i < len; i++)
			ret.append(toHexString(mem[i]));
		return ret.toString();
	}
	
	private static String toHexString(byte b) {		
		String ret = "";
		// The mask keeps the high nibble in 0 to 15 even for negative bytes, so (byte)0xA0 gives
		// 10.
		byte firstSemibyte = (byte)((b >>> 4) & 0x0F);				
		ret = ret + toExChar(firstSemibyte);
		byte secondSemibyte = (byte)(b & 0x0F);
		ret = ret + toExChar(secondSemibyte);
		return ret;		
	}		
	
	/**
	 * Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'A' to 'F', so 11 gives 'B'.
	 */
	private static char toExChar(byte semibyte) {
		if (semibyte < 10)
			return (char)(semibyte + (byte)'0');
		return (char)(semibyte + (byte)'A' - 10);		
	}
}
