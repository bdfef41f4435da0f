package com.veltera.rts;

/**
 * Runtime settings. A key that starts with '.' gets the product prefix, so ".current_date" is read
 * as the system property "veltera.current_date".
 */
public class Config {
	private static String prefix = "veltera";

	public static String getProperty(String key, String def) {
		String value = System.getProperty(key.startsWith(".") ? prefix + key : key);
		return value != null ? value : def;
	}

	public static boolean getProperty(String key, boolean def) {
		String value = getProperty(key, (String) null);
		return value != null ? isTrue(value) : def;
	}

	public static boolean isTrue(String value) {
		return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on") || value.equals("1");
	}
}
