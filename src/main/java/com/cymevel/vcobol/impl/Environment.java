/*
 * Holds environment properties and four devices through which display and accept operations reach
 * them. Every key goes through the same normalisation before it touches the map, so callers may
 * use hyphens, mixed case or surrounding spaces. Setting a value through the devices takes two
 * steps: text displayed upon the name device becomes the current name when that device advances,
 * and text displayed upon the value device is stored under the current name when it advances. The
 * accept devices and the exception checks all look up the current name, so the name has to be set
 * first.
 */
package com.cymevel.vcobol.impl;

import com.veltera.rts.Config;
import com.cymevel.vcobol.InputDevice;
import com.cymevel.vcobol.OutputDevice;
import com.cymevel.vcobol.memory.Chunk;

import java.math.BigDecimal;
import java.util.Map;

public class Environment {

    /**
     * Partial text displayed upon the name and value devices collects here until the matching
     * advance. Both builders are shared with the inner device classes.
     */
    private final StringBuilder envNameBuilding = new StringBuilder();
    private final StringBuilder envValueBuilding = new StringBuilder();

    private final OutputDevice duen;
    private final OutputDevice duev;
    private final InputDevice afen;
    private final InputDevice afev;
    /**
     * The current name is kept as displayed, untrimmed; normalisation happens at each lookup.
     */
    private String envName = "";
    private String envValue;

    private final Map<String, String> environmentMap;

    public Environment() {
        duen = new DisplayUponEnvironmentName();
        duev = new DisplayUponEnvironmentValue();
        afen = new AcceptFromEnvironmentName();
        afev = new AcceptFromEnvironmentValue();
        environmentMap = new ConfigMap();
    }

    /**
     * Strips spaces only from the end and keeps leading ones, so "ab  " becomes "ab" and an
     * all-space string becomes empty.
     */
    private static String removeTrailingSpaces(String s) {
        int n = s.length();
        int k;
        for (k = n; k > 0 && s.charAt(k - 1) == ' '; k--) {
        }
        if (k != n) {
            return s.substring(0, k);
        } else {
            return s;
        }
    }

    /**
     * Key and value are read as raw fixed-length fields. Trailing spaces of the key are removed by
     * normalisation, and those of the value by the string overload.
     */
    public void setProperty(Chunk c1, int p1, int l1, Chunk c2, int p2, int l2) {
        String key = DeviceUtil.chunkToString(c1, p1, l1);
        String value = DeviceUtil.chunkToString(c2, p2, l2);
        setProperty(key, value);
    }

    public void setProperty(String key, String value) {
        String trimmedValue = removeTrailingSpaces(value);
        environmentMap.put(vCobolify(key), trimmedValue);
    }

    public String getProperty(String key) {
        return environmentMap.get(vCobolify(key));
    }

    public OutputDevice getDisplayUponEnvironmentName() {
        return duen;
    }

    public OutputDevice getDisplayUponEnvironmentValue() {
        return duev;
    }

    public InputDevice getAcceptFromEnvironmentName() {
        return afen;
    }

    public InputDevice getAcceptFromEnvironmentValue() {
        return afev;
    }

    public boolean getAcceptOnExceptionFromEnvironmentValue() {
        // The cast holds because the constructor always creates afev as an
        // AcceptFromEnvironmentValue.
        return ((AcceptFromEnvironmentValue) afev).onException();
    }

    public boolean getAcceptNotOnExceptionFromEnvironmentValue() {
        return ((AcceptFromEnvironmentValue) afev).notOnException();
    }

    /**
     * Trims the key, turns hyphens into underscores, lower-cases it and adds the configured prefix
     * unless it is already there, so " My-Var " and "my_var" map to the same key.
     */
    private static String vCobolify(String s) {
        s = s.trim()
                .replace('-', '_')
                .toLowerCase();
        if (!s.startsWith(Config.getPrefix())) {
            s = Config.getPrefix() + s;
        }
        return s;
    }

    private class DisplayUponEnvironmentName implements OutputDevice {

        public void display(Chunk c, int p, int l) {
            envNameBuilding.append(DeviceUtil.chunkToString(c, p, l));
        }

        public void display(String s) {
            envNameBuilding.append(s);
        }

        /**
         * Advancing ends the name: the collected text becomes the current name, and the builder is
         * cleared for the next one.
         */
        public void advance() {
            envName = envNameBuilding.toString();
            envNameBuilding.setLength(0);
        }
    }

    private class DisplayUponEnvironmentValue implements OutputDevice {

        public void display(Chunk c, int p, int l) {
            envValueBuilding.append(DeviceUtil.chunkToString(c, p, l));
        }

        public void display(String s) {
            envValueBuilding.append(s);
        }

        public void advance() {
            envValue = envValueBuilding.toString();
            envValueBuilding.setLength(0);
            // Stores the value untrimmed under the current name, whereas setProperty(String,
            // String) drops trailing spaces from its value.
            environmentMap.put(vCobolify(envName), envValue);
        }
    }

    private class AcceptFromEnvironmentValue implements InputDevice {

        public void accept(Chunk c, int p, int l) {
            String s = environmentMap.get(vCobolify(envName));
            if (s != null) {
                DeviceUtil.stringToChunk(s, c, p, l);
            } else {
                // A missing entry fills the whole field with spaces instead of leaving its old
                // contents.
                c.fillLarge(p, l, (byte)' ');
            }
        }

        public BigDecimal accept(int l, boolean decimalPointIsComma) {
            String s = environmentMap.get(vCobolify(envName));
            if (s != null) {
                return DeviceUtil.stringToBigDecimal(s, l, decimalPointIsComma);
            } else {
                return BigDecimal.ZERO;
            }
        }

        public boolean onException() {
            // Both flags are recomputed from the map on each call, so they reflect the current
            // name at that moment, not at the time of the last accept.
            if (environmentMap.get(vCobolify(envName)) == null) {
                return true;
            }
            return false;
        }

        public boolean notOnException() {
            if (environmentMap.get(vCobolify(envName)) != null) {
                return true;
            }
            return false;
        }
    }

    private class AcceptFromEnvironmentName implements InputDevice {

        public void accept(Chunk c, int p, int l) {
            String s = environmentMap.get(vCobolify(envName));
            if (s != null) {
                // This device returns the current name itself, not its value, and only when the
                // name has a value; otherwise the field is blank-filled from a single space.
                DeviceUtil.stringToChunk(envName, c, p, l);
            } else {
                DeviceUtil.stringToChunk(" ", c, p, l);
            }
        }

        public BigDecimal accept(int l, boolean decimalPointIsComma) {
            String s = environmentMap.get(vCobolify(envName));
            if (s != null) {
                // Parses the name text, so only its digits, first sign and first decimal point
                // count; for example "VAR2" gives 2, and a name with no digits gives zero.
                return DeviceUtil.stringToBigDecimal(envName, l, decimalPointIsComma);
            } else {
                return BigDecimal.ZERO;
            }
        }
    }
}
