package com.veltera.rts;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.debug.Debug;
import com.veltera.debugger.Debugger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Run-time settings: the system properties, then the properties file named after the prefix
 * ("vcobol.properties" on the class path). A key starting with '.' is relative to the prefix:
 * ".switches" is read as "vcobol.switches". The licence properties (".licinfo", ".expired") belong
 * to the licence and are read from no setting.
 */
public final class Config {

    private static String prefix = "vcobol";
    private static Properties file;

    private Config() {
    }

    /**
     * The prefix with its trailing dot, as environment names are stored under it.
     */
    public static String getPrefix() {
        return prefix + '.';
    }

    /**
     * Sets the prefix the settings are read under. licence and key are the licence's name and key,
     * handed on as given; nothing here checks them.
     */
    public static synchronized void setPrefix(String prefix, byte[] licence, byte[] key) {
        Config.prefix = prefix;
        file = null;
    }

    private static synchronized Properties file() {
        if (file == null) {
            file = new Properties();
            try (InputStream in = Config.class.getClassLoader().getResourceAsStream(prefix + ".properties")) {
                if (in != null) {
                    file.load(in);
                }
            } catch (IOException e) {
                Factory.log("Cannot read " + prefix + ".properties: " + e);
            }
        }
        return file;
    }

    private static String key(String key) {
        return key.startsWith(".") ? prefix + key : key;
    }

    public static String getProperty(String key, String defaultValue) {
        String k = key(key);
        if (k.equals(prefix + ".licinfo") || k.equals(prefix + ".expired")) {
            return defaultValue;
        }
        String value = System.getProperty(k);
        return value != null ? value : file().getProperty(k, defaultValue);
    }

    /**
     * The value of key, else of altKey, else the default.
     */
    public static String getProperty(String key, String altKey, String defaultValue) {
        return getProperty(key, getProperty(altKey, defaultValue));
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

    /**
     * Starts the debug listener on port (0: any free port): the vcobol run-time's (binary
     * protocol) once its run unit is up, as Invoke does, else the veltera debugger engine's
     * (native mode, DebuggerInvoker.main). runDebug 2 holds the program until a debugger attaches
     * (the engine: until the debugger continues it); 1 lets it run. The two flags its callers pass
     * select nothing. A port that cannot be opened is reported and the program runs without a
     * debugger.
     */
    public static void startDebugListener(int runDebug, int port, boolean flag1, boolean flag2) {
        try {
            if (VCobolRuntime.getRunUnit() != null) {
                Debug.startListener(port, runDebug);
            } else {
                Debugger.startListener(port, runDebug);
            }
        } catch (IOException e) {
            System.err.println("vCOBOL Runtime: Cannot listen for a debugger on port " + port + ": " + e.getMessage());
        }
    }
}
