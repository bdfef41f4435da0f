package com.veltera.types;

import java.io.Serializable;

/**
 * Holds the buffer of a record. Every item of the record shares one MemMan, so the buffer can be
 * replaced for all of them at once, as a dynamic table does when it grows.
 */
public class MemMan implements Serializable {
    private static final long serialVersionUID = 1L;
    byte[] mem;
    boolean dynamic;

    public MemMan(byte[] mem) {
        this.mem = mem;
    }

    public boolean isDynamic() {
        return dynamic;
    }
}
