/*
 * Gives the run-time settings a String map view: get and put go through Config, while iteration
 * builds a fresh snapshot of the JVM system properties.
 */
package com.cymevel.vcobol.impl;

import com.veltera.rts.Config;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The run-time settings seen as a map: what is put here is a setting.
 */
public class ConfigMap extends AbstractMap<String, String> {

    @Override
    public String get(Object key) {
        // The key must be a String or the cast throws; an unset key gives null.
        return Config.getProperty((String) key, null);
    }

    @Override
    public String put(String key, String value) {
        // The old value is read before the write so that put can return it.
        String old = get(key);
        Config.setProperty(key, value);
        return old;
    }

    @Override
    public Set<Map.Entry<String, String>> entrySet() {
        Set<Map.Entry<String, String>> ret = new HashSet<>();
        for (String key : System.getProperties().stringPropertyNames()) {
            ret.add(new SimpleImmutableEntry<>(key, System.getProperty(key)));
        }
        return ret;
    }
}
