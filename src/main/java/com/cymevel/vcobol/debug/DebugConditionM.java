package com.cymevel.vcobol.debug;

import java.math.BigDecimal;

/**
 * The condition of a monitor, as ConditionM gives it: 0 always holds, 1 never; 2 to 7 compare the
 * value with valueCond (=, not =, >, <, >=, <=), as numbers when both are numbers, else as text
 * with the trailing spaces left out. A value held as bytes is compared as its hex text.
 */
public class DebugConditionM {

	private final int typeCond;
	private final String valueCond;

	public DebugConditionM(int typeCond, String valueCond) {
		this.typeCond = typeCond;
		this.valueCond = valueCond;
	}

	public boolean isVerified(byte[] value) {
		return isVerified(value == null ? null : DebugUtil.toHexString(value, value.length));
	}

	public boolean isVerified(String value) {
		if (typeCond == 0)
			return true;
		if (typeCond == 1 || value == null)
			return false;
		int c = compare(value, valueCond == null ? "" : valueCond);
		switch (typeCond) {
			case 2: return c == 0;
			case 3: return c != 0;
			case 4: return c > 0;
			case 5: return c < 0;
			case 6: return c >= 0;
			case 7: return c <= 0;
			default: return false;
		}
	}

	private static int compare(String a, String b) {
		try {
			return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
		}
		catch (NumberFormatException e) {
			return a.replaceAll(" +$", "").compareTo(b.replaceAll(" +$", ""));
		}
	}

	public int getTypeCond() {
		return typeCond;
	}

	public String getValueCond() {
		return valueCond;
	}
}
