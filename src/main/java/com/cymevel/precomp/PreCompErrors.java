package com.cymevel.precomp;

import java.util.Hashtable;

/**
 * Messages for the errors PreCompOptionList finds in the command line, by number.
 */
public class PreCompErrors {

	public static final int E_UNKNOWN_OPTION = 1;

	public static final int E_MISSING_VALUE = 2;

	public static final Hashtable errorDesc = new Hashtable();

	static {
		errorDesc.put(new Integer(E_UNKNOWN_OPTION), "Unknown option:");
		errorDesc.put(new Integer(E_MISSING_VALUE), "Missing value for option:");
	}
}
