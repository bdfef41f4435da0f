package com.veltera.rts;

/**
 * Turns a file name given by a program into a file of the host.
 */
public final class File {

    private File() {
    }

    public static java.io.File get(String name) {
        return new java.io.File(name);
    }
}
