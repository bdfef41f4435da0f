package com.veltera.rts;

/**
 * Run-time settings, read from the system properties. A key starting with '.' is relative to the
 * prefix: ".switches" is read as "vcobol.switches".
 */
public final class Config {

    private static String prefix = "vcobol";

    private Config() {
    }

    /**
     * The prefix with its trailing dot, as environment names are stored under it.
     */
    public static String getPrefix() {
        return prefix + '.';
    }

    private static String key(String key) {
        return key.startsWith(".") ? prefix + key : key;
    }

    public static String getProperty(String key, String defaultValue) {
        return System.getProperty(key(key), defaultValue);
    }

    /**
     * A value that is not a number gives the default.
     */
    public static int getProperty(String key, int defaultValue) {
        String s = getProperty(key, null);
        try {
            return s == null ? defaultValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getProperty(String key, boolean defaultValue) {
        String s = getProperty(key, null);
        return s == null ? defaultValue : isTrue(s);
    }

    public static boolean isTrue(String value) {
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on") || value.equals("1");
    }

    public static void setProperty(String key, String value) {
        System.setProperty(key(key), value);
    }
}
