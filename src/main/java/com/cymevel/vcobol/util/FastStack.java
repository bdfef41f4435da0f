package com.cymevel.vcobol.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An unsynchronized stack. Iteration starts at the top.
 */
public class FastStack<T> implements Iterable<T> {

    private final ArrayList<T> items = new ArrayList<T>();

    public void push(T item) {
        items.add(item);
    }

    public T pop() {
        return items.remove(items.size() - 1);
    }

    /**
     * Null when the stack is empty.
     */
    public T peek() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * The entry below the top, or null when there is none.
     */
    public T peekParent() {
        return items.size() < 2 ? null : items.get(items.size() - 2);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int next = items.size() - 1;

            public boolean hasNext() {
                return next >= 0;
            }

            public T next() {
                return items.get(next--);
            }
        };
    }
}
