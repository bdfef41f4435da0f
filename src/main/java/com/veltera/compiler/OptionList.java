package com.veltera.compiler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The compiler's options. A key ending in '=' takes the rest of its argument as value
 * ("-od=out"); any other key is a flag whose value is "". Arguments that are no key, such as
 * the source names, are left to the caller.
 */
public class OptionList {

	private static final String[] KEYS = { "-align=", "-ca", "-cdlz", "-ce=", "-cghv", "-chnc", "-chnm", "-cm",
			"-cod1", "-coe", "-cp", "-csfu", "-csl", "-csqn", "-cudc", "-cv", "-d", "-d64", "-dca", "-dci", "-dcii",
			"-dcm", "-dcmi", "-di", "-ds", "-dv=", "-dx", "-dz", "-ef", "-eo=", "-exec=", "-g", "-jc", "-jj", "-jo=",
			"-k=", "-lf", "-lo=", "-m1", "-noexec", "-od=", "-pt0", "-pt2", "-rc=", "-rw=", "-s78c", "-sa", "-sf",
			"-smat", "-sns=", "-sp=", "-sqlj", "-st", "-sysc", "-wd2", "-wu", "-xms", "-xwhc", "-ze", "-zi" };

	/** Output directories: generated sources, error files, listings. */
	private static final String[] DIRECTORY_KEYS = { "-od=", "-eo=", "-lo=" };

	/** Lists of directories: the copy file search path. */
	private static final String[] PATH_KEYS = { "-sp=" };

	private Hashtable options = new Hashtable();

	public OptionList(String[] args) {
		for (int i = 0; i < args.length; i++) {
			for (int k = 0; k < KEYS.length; k++) {
				if (hasValue(KEYS[k]) ? args[i].startsWith(KEYS[k]) : args[i].equals(KEYS[k])) {
					options.put(KEYS[k], args[i].substring(KEYS[k].length()));
					break;
				}
			}
		}
	}

	/** The option's value, "" for a flag that is set, null when the option is not given. */
	public String getOption(String key) {
		return (String) options.get(key);
	}

	/** The keys given in this list. */
	public Enumeration getAllKeys() {
		return options.keys();
	}

	/** Every key the compiler knows, or only those that take a value. */
	public static Enumeration getAllOptionKeys(boolean valuesOnly) {
		Vector keys = new Vector();
		for (int k = 0; k < KEYS.length; k++)
			if (!valuesOnly || hasValue(KEYS[k]))
				keys.addElement(KEYS[k]);
		return keys.elements();
	}

	public static boolean hasValue(String key) {
		return key.endsWith("=");
	}

	public static boolean valueIsDirectory(String key) {
		return contains(DIRECTORY_KEYS, key);
	}

	public static boolean valueIsPath(String key) {
		return contains(PATH_KEYS, key);
	}

	private static boolean contains(String[] keys, String key) {
		for (int k = 0; k < keys.length; k++)
			if (keys[k].equals(key))
				return true;
		return false;
	}
}
