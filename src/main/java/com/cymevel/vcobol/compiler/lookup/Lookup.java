package com.cymevel.vcobol.compiler.lookup;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects the compiler's phases share, by type: settings, errors, the coder and the other
 * services of code generation. An item added for a type already present replaces it.
 */
public class Lookup {

    private static final Lookup DEFAULT = new Lookup();

    private final Map<Class<?>, Object> items = new HashMap<Class<?>, Object>();

    public static Lookup getDefault() {
        return DEFAULT;
    }

    public synchronized void addItem(ConcreteItem<?> item) {
        items.put(item.type, item.instance);
    }

    /** The object registered under type, or null. */
    public synchronized <T> T lookup(Class<T> type) {
        return type.cast(items.get(type));
    }
}
