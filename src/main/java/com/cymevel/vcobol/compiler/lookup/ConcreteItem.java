package com.cymevel.vcobol.compiler.lookup;

/**
 * An object registered in a Lookup under a type.
 */
public class ConcreteItem<T> {

    final Class<T> type;
    final T instance;

    private ConcreteItem(Class<T> type, T instance) {
        this.type = type;
        this.instance = instance;
    }

    public static <T> ConcreteItem<T> create(Class<T> type, T instance) {
        return new ConcreteItem<T>(type, instance);
    }
}
