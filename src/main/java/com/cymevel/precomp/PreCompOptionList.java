/*
 * Sorts vsqlpre's command-line arguments into its own options, accepted compiler options and
 * source names, all in one pass in the constructor. Anything that fits neither key list is
 * recorded as an error instead of stopping the parse. Callers then read the results through the
 * getters and hasErrors().
 */
package com.cymevel.precomp;

import com.veltera.compiler.OptionList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The command line of vsqlpre: its own options, the compiler's options (read again by
 * OptionList, such as -sp=), and the source names.
 */
public class PreCompOptionList implements Cloneable {

	/**
	 * Keys ending in "=" take a value and match by prefix; the others must equal the whole
	 * argument.
	 */
	private static final String[] KEYS = { "-help", "-v", "-od=", "-cmip", "-cmcp", "-debug" };

	private Hashtable options = new Hashtable();

	private Vector args = new Vector();

	private int errorNum = 0;

	private String errors = "";

	public PreCompOptionList() {
	}

	/**
	 * Source names are the arguments without a leading "-" and keep their order. For example,
	 * "-od=out" stores "out" under "-od=", "-cmip" stores "", and a bare "-od=" raises
	 * E_MISSING_VALUE.
	 */
	public PreCompOptionList(String[] argv) {
		for (int i = 0; i < argv.length; i++) {
			String a = argv[i];
			String key = a.startsWith("-") ? key(a) : null;
			if (!a.startsWith("-"))
				args.addElement(a);
			else if (key != null && key.endsWith("=") && a.length() == key.length())
				error(PreCompErrors.E_MISSING_VALUE, a);
			else if (key != null)
				options.put(key, a.substring(key.length()));
			else if (!isCompilerOption(a))
				error(PreCompErrors.E_UNKNOWN_OPTION, a);
		}
	}

	private static String key(String a) {
		for (int k = 0; k < KEYS.length; k++)
			if (KEYS[k].endsWith("=") ? a.startsWith(KEYS[k]) : a.equals(KEYS[k]))
				return KEYS[k];
		return null;
	}

	/**
	 * A key that takes a value matches by prefix, as in key(). A match only lets the argument
	 * pass; nothing from it is stored in options.
	 */
	private static boolean isCompilerOption(String a) {
		for (Enumeration e = OptionList.getAllOptionKeys(false); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			if (OptionList.hasValue(k) ? a.startsWith(k) : a.equals(k))
				return true;
		}
		return false;
	}

	/**
	 * Only the number of the last error is kept, while every offending argument is appended, so
	 * two errors give getErrors() a value such as " -x -od=".
	 */
	private void error(int num, String a) {
		errorNum = num;
		errors += " " + a;
	}

	/** The option's value, "" for a flag that is set, null when it is not given. */
	public String getOption(String key) {
		return (String) options.get(key);
	}

	public boolean isDebug() {
		return options.get("-debug") != null;
	}

	public boolean hasErrors() {
		return errorNum != 0;
	}

	public int getErrorNum() {
		return errorNum;
	}

	/** The options in error, each after a blank. */
	public String getErrors() {
		return errors;
	}

	/** The source names; one null when there is none. */
	public String[] getArgs() {
		// With no source names the array has length 1, and toArray sets its single element to
		// null.
		String[] result = new String[Math.max(1, args.size())];
		args.toArray(result);
		return result;
	}

	public void help() {
		System.err.println("Usage: vsqlpre -help|[options] source_file...");
		System.err.println("Writes source_file less its extension plus .isc, with the declarations of the SQL host");
		System.err.println("variables inside EXEC SQL BEGIN/END DECLARE SECTION and the copy files holding them copied in.");
		System.err.println("  -help       print this text");
		System.err.println("  -v          print the version");
		System.err.println("  -od=<dir>   write the output into dir (default: beside the source)");
		System.err.println("  -cmip       make indicator host variables PIC S9(4) COMP-5");
		System.err.println("  -cmcp       make count host variables PIC S9(9) COMP");
		System.err.println("  -debug      trace the scan on standard output");
		System.err.println("  -sp=<path>  search path of the copy files; other compiler options are accepted too");
	}

	public Object clone() {
		try {
			// Object.clone is shallow, so the copy shares the options table and args vector with
			// the original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
