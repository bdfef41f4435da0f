package com.cymevel.vcobol.impl;

/**
 * Small helpers of the run-time.
 */
public final class Utilities {

    private Utilities() {
    }

    public static void loadNativeLibrary(String name) {
        System.loadLibrary(name);
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * Left-justifies s in a field of length characters filled with pad; a longer s is kept whole.
     */
    public static String padLeftJustify(String s, int length, char pad) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < length) {
            sb.append(pad);
        }
        return sb.toString();
    }
}
